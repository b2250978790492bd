/*
 * Shows that RefreshableListView calls its load-more listener once the last row comes into view,
 * and never again after setCanLoadMore(false). Sixty rows make the list longer than the screen, so
 * nothing loads before scrolling.
 */
package com.dalmeza.app.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshableListViewTest {
	/**
	 * A field rather than a local, because the listener lambda increments it.
	 */
	int loads;

	@Test
	public void loadsMoreWhenTheLastRowShowsUntilThereIsNoMore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RefreshableListView list = new RefreshableListView(activity);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			rows.add("游戏 " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		list.setOnLoadMoreListener(() -> loads++);
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		// The end is not yet visible, so nothing has loaded.
		assertEquals(0, loads);

		scrollTo(list, rows.size());
		assertEquals(1, loads);

		list.setCanLoadMore(false);
		scrollTo(list, 0);
		// Scrolling away and back to the end would trigger a load if loading more were still
		// allowed.
		scrollTo(list, rows.size());
		assertEquals(1, loads);
	}

	private static void scrollTo(RefreshableListView list, int position) {
		// setSelection scrolls the list. The idle call lets the layout and scroll callbacks that
		// it queued run.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
