/*
 * Base for the app's screens. onCreate runs a fixed order of setup hooks, creates an HTTP client
 * and a parameter object for subclasses, and reports pause and resume to the Umeng analytics
 * agent.
 */
package com.dalmeza.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.dalmeza.sdk.account.util.SecurityCodeTimer;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener
{
	public Context context = this;
	public SecurityCodeTimer securityCodeTimer;
	protected HttpUtils httpUtils;
	protected RequestParams requestParams;
	protected ImageView imageView;

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void initListeners();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 隐藏 标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Runs after the no-title request, which Android requires before content is added. It also
		// runs before httpUtils and requestParams exist, so initViews must not use them, while
		// initData and initListeners may.
		initViews();

		requestParams = new RequestParams();
		httpUtils = new HttpUtils(15000);
		// Cached GET responses stay valid for 10000 milliseconds.
		httpUtils.configCurrentHttpCacheExpiry(10000);// 设置缓存

		initData();
		initListeners();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
