/*
 * Base fragment that creates its own HTTP client and request parameters when attached. Subclasses
 * must handle radio-group selection changes.
 */
package com.dalmeza.app.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

public abstract class BaseFragment extends Fragment implements RadioGroup.OnCheckedChangeListener
{
	protected RadioGroup radioGroup;
	protected HttpUtils httpUtils;
	protected RequestParams requestParams;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Built in onAttach, so they exist before onCreate. A later attach replaces the previous
		// pair.
		requestParams = new RequestParams();
		httpUtils = new HttpUtils(15000);
		httpUtils.configCurrentHttpCacheExpiry(10000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
