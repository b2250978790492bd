/*
 * When the gallery settles on an item, shows that item's title, lights its dot and dims the
 * others. It then calls the scroll timer's onFinish, which starts a new five-second round, so the
 * next automatic advance counts from this selection.
 */
package com.dalmeza.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalmeza.app.model.AdvertInfo;
import com.yayawanapp.R;

public final class NewsAdvertIndicatorListener implements AdapterView.OnItemSelectedListener {

	final NewsListFragment fragment;
	
	public NewsAdvertIndicatorListener(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		int size = fragment.advertItems.size();
		// With 3 adverts, position 5 selects index 2.
		int index = position % size;
		fragment.advertText.setText(((AdvertInfo) fragment.advertItems.get(index)).name);
		for (int i = 0; i < size; i++) {
			if (i == index) {
				fragment.indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				fragment.indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
		fragment.autoScrollTimer.onFinish();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
