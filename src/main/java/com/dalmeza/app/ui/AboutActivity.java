/*
 * Shows a fixed about page from a layout and finishes the screen when its back icon is tapped.
 */
package com.dalmeza.app.ui;

import android.view.View;
import android.widget.ImageView;

import com.dalmeza.app.base.BaseActivity;
import com.yayawanapp.R;

public class AboutActivity extends BaseActivity {

	private ImageView backButton;

	@Override
	protected final void initViews() {
		this.setContentView(R.layout.activity_about);
	}

	@Override
	protected final void initData() {
		// The lookup depends on initViews having set the layout first; otherwise findViewById
		// would return null here.
		backButton = (ImageView) this.findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
	}

	@Override
	protected final void initListeners() {

	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.iv_back) {
			this.finish();
		}
	}

}
