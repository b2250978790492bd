/*
 * Click handler for a game row's control view that opens the detail screen for the game it was
 * created with.
 */
package com.dalmeza.app.adapter;

import android.content.Intent;
import android.view.View;

import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.ui.HtmlGameDetailActivity;
import com.yayawanapp.R;

public final class HtmlGameClickListener implements View.OnClickListener {
	
	final HtmlGameListAdapter adapter;
	
	private GameInfo game;

	public HtmlGameClickListener(HtmlGameListAdapter gameListAdapter,GameInfo game) {
		adapter =gameListAdapter;
		this.game = game;
	}

	public void onClick(View v) {
		// Only the tv_control id is handled; a click from any other view does nothing.
		switch (v.getId()) {
		case R.id.tv_control:
			Intent intent = new Intent(adapter.context, HtmlGameDetailActivity.class);
			// The GameInfo must be Serializable or Parcelable for this putExtra overload to
			// compile.
			intent.putExtra("game", game);
			adapter.context.startActivity(intent);
			break;
		}
	}
}
