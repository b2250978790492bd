/*
 * Opens GameDetailActivity when a timeline game name is tapped. It passes parts[1], the text after
 * the first "-" in the timeline string, as the "gameid" extra and uses the adapter's context to
 * start the activity.
 */
package com.dalmeza.app.adapter;

import android.content.Intent;
import android.view.View;

import com.dalmeza.app.ui.GameDetailActivity;

final class TimelineClickListener implements View.OnClickListener {
	
	final TimelineAdapter adapter;
	private final String[] parts;

	TimelineClickListener(TimelineAdapter adapter, String[] parts) {
		this.adapter = adapter;
		this.parts = parts;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(adapter.context,
				GameDetailActivity.class);
		intent.putExtra("gameid",	parts[1]);
		adapter.context.startActivity(intent);
	}

}
