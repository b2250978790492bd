/*
 * Turns a tap on the advert banner into an Activity launch chosen by the tapped advert's type. It
 * reads the adverts list and host Activity from the GameListFragment it was built with, and starts
 * the Intent through that fragment.
 */
package com.dalmeza.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalmeza.app.model.ActionInfo;
import com.dalmeza.app.model.AdvertInfo;
import com.dalmeza.app.model.NewsInfo;

import java.util.HashMap;

public final class AdvertClickListener implements AdapterView.OnItemClickListener {

	final GameListFragment fragment;

	public AdvertClickListener(GameListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		if (fragment.adverts != null && fragment.adverts.size() > 0) {
			// The modulo maps any gallery position onto the advert list; with 3 adverts, position
			// 7 gives 7 % 3 = 1.
			int advertPosition = position % fragment.adverts.size();
			AdvertInfo advert = (AdvertInfo) fragment.adverts.get(advertPosition);
			// Types 1 to 5 each pick a target screen; any other type leaves intent null, so
			// nothing is started.
			switch (advert.type) {
			// 网页
			case 1:
				intent = new Intent(fragment.getActivity(), AdvertWebShowActivity.class);
				intent.putExtra("url", advert.url);
				intent.putExtra("title", advert.name);
				break;
			// 专题页
			case 2:

				intent = new Intent(fragment.getActivity(), GameListActivity.class);
				intent.putExtra("title", advert.name);
				// The topic screen is told what to load through an ActionInfo carrying the advert
				// id as its "cid" parameter.
				ActionInfo action = new ActionInfo("http://www.gamehub.example/api/topic_info");
				action.params = new HashMap<>();
				action.params.put("cid", advert.id);
				intent.putExtra("action", action);
				break;
			// 新闻
			case 3:
				intent = new Intent(fragment.getActivity(), NewsShowActivity.class);
				// Only the id and name are copied into the NewsInfo handed to NewsShowActivity.
				NewsInfo news = new NewsInfo();
				news.id = advert.id;
				news.name = advert.name;
				intent.putExtra("news", news);
				break;
			// 游戏
			case 4:
				intent = new Intent(fragment.getActivity(), GameDetailActivity.class);
				intent.putExtra("gameid", advert.id);
				break;
			// 网页游戏
			case 5:
				intent = new Intent(fragment.getActivity(), HtmlGameDetailActivity.class);
				intent.putExtra("gameid", advert.id);
				break;
			}
			if (intent != null) {
				fragment.startActivity(intent);
			}
		}
	}

}
