/*
 * Keeps the banner caption and indicator dots in step with the gallery's selected item, using the
 * adverts and indicators that showAdverts set up on the fragment.
 */
package com.dalmeza.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalmeza.app.model.AdvertInfo;
import com.yayawanapp.R;

public final class AdvertSelectedListener implements AdapterView.OnItemSelectedListener {
	final GameListFragment fragment;

	public AdvertSelectedListener(GameListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		int advertSize = fragment.adverts.size();
		// Same mapping as the click listener: with 4 adverts, position 6 selects index 2, so dot 2
		// turns focused and every other dot unfocused.
		int realPosition = position % advertSize;
		fragment.advertText.setText(((AdvertInfo) fragment.adverts.get(realPosition)).name);
		// showAdverts builds indicators with one view per advert, so each index here has a dot.
		for (int i = 0; i < advertSize; i++) {
			if (i == realPosition) {
				fragment.indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				fragment.indicators[i]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
