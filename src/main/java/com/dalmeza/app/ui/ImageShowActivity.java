/*
 * Shows an array of screenshot URLs in a swipeable gallery, starting at a given index, with a row
 * of dot indicators that follows the selected image. initViews reads the "images" array and the
 * start "index", and initData builds one dot per image. initListeners attaches the adapter,
 * selects the start image and listens for selection changes. Each selection is reported to the
 * caller through setResult, and any touch that reaches the activity closes it.
 */
package com.dalmeza.app.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalmeza.app.adapter.ImageAdapter;
import com.dalmeza.app.base.BaseActivity;
import com.dalmeza.app.widget.ImageGallery;
import com.yayawanapp.R;

/**
 * @desc 游戏截图查看界面
 */
public class ImageShowActivity extends BaseActivity implements AdapterView.OnItemSelectedListener{
	private ImageView pointView;
	private LinearLayout pointContainer;
	private ImageGallery gallery;
	private ImageView[] pointViews;
	private String[] images;
	private int index;
	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_image_show);
		// images must be non-null, because initData and onItemSelected read its length.
		images = getIntent().getStringArrayExtra("images");
    	index  = getIntent().getIntExtra("index", 0);
	}
	@Override
	protected final void initData() {
		gallery = (ImageGallery) findViewById(R.id.gl_image_show);
		pointContainer = (LinearLayout) findViewById(R.id.ll_point);
		final int len = images.length;
		pointViews = new ImageView[len];
		pointContainer.removeAllViewsInLayout();
    	for (int i = 0; i < len; i++) {
    		pointView = new ImageView(context);
    		// These 10x10 params are replaced by the params passed to addView below.
    		pointView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
    		pointViews[i] = pointView;
    		// Only dot 0 starts focused, whatever index is; onItemSelected repaints the dots once
    		// the gallery reports a selection.
    		if (i == 0) {
    			pointViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
    		} else {
    			pointViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
    		}
    		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
    				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    		layoutParams.leftMargin = 5;
    		layoutParams.rightMargin = 5;
    		pointContainer.addView(pointViews[i], layoutParams);
    	}
	}
	
	@Override
	protected final void initListeners() {
		gallery.setAdapter(new ImageAdapter(context, images));
		gallery.setSelection(index);
		gallery.setOnItemSelectedListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Result code 1 carries the latest selected position, so the caller can return to the same
		// image; each selection overwrites the previous result.
		setResult(1, new Intent().putExtra("index", position));
		final int len = images.length;
		// Repaints every dot: with 4 images and position 2, dot 2 gets the focused drawable and
		// dots 0, 1 and 3 the unfocused one.
		for (int i = 0; i < len; i++) {
			if (i == position) {
				pointViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}
	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			// A touch-down that no child view consumed closes the screen; returning false reports
			// the event as unhandled.
			case MotionEvent.ACTION_DOWN:
				finish();
				break;
		}
		return false;
	}
}
