/*
 * Keeps the banner title and the dot row in step with whichever item the gallery selects.
 * showAdverts installs it, and unlike NewsAdvertIndicatorListener it leaves the scroll timer
 * alone.
 */
package com.dalmeza.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalmeza.app.model.AdvertInfo;
import com.yayawanapp.R;

/**
 * 轮换广告选中监听器
 */
public final class NewsAdvertSelectedListener implements AdapterView.OnItemSelectedListener {

	
	final NewsListFragment fragment;
	
	/**
	 * 构造方法
	 */
	public NewsAdvertSelectedListener(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// indicators must hold at least size views; showAdverts builds both from the same list.
		int size = fragment.advertItems.size();
		int realIndex = position % size; // 真正的轮换ITEM索引
		fragment.advertText.setText(((AdvertInfo) fragment.advertItems.get(realIndex)).name);
		// Exactly one dot is focused: with 4 adverts and position 9, only dot 1 is.
		for (int i = 0; i < size; i++) {
			if (i == realIndex) {
				fragment.indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				fragment.indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
