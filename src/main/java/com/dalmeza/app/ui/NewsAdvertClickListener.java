/*
 * Opens what a tapped banner advert points to, chosen by its type: 1 opens a web page, 2 a topic's
 * game list, 3 an article and 4 a game's detail. The gallery's positions run past the end of
 * advertItems, so each position is first wrapped onto the list. Nothing happens when the list is
 * null or empty.
 */
package com.dalmeza.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalmeza.app.model.ActionInfo;
import com.dalmeza.app.model.AdvertInfo;
import com.dalmeza.app.model.NewsInfo;

import java.util.HashMap;

/**
 * 轮换广告点击监听器
 */
public final class NewsAdvertClickListener implements AdapterView.OnItemClickListener {

	
	final NewsListFragment fragment;
	
	/**
	 * 构造方法
	 */
	public NewsAdvertClickListener(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ((fragment.advertItems != null) && (fragment.advertItems.size() > 0)) {
			// 真正的轮换ITEM索引
			int realIndex = position % fragment.advertItems.size();
			AdvertInfo item = (AdvertInfo) fragment.advertItems.get(realIndex);
			// A type outside 1 to 4 falls through the switch, so the tap does nothing.
			switch (item.type) {
			case 1: // 文本打开方式
				Intent webIntent = new Intent(fragment.getActivity(), AdvertWebShowActivity.class);
				webIntent.putExtra("url", item.url);
				webIntent.putExtra("title", item.name);
				fragment.startActivity(webIntent);
				break;
			case 2: // 游戏专题
				Intent topicIntent = new Intent(fragment.getActivity(), GameListActivity.class);
				topicIntent.putExtra("title", item.name);
				// The advert's id becomes the "cid" parameter of the topic request that
				// GameListActivity is given.
				ActionInfo action = new ActionInfo("http://www.gamehub.example/api/topic_info");
				action.params = new HashMap<String, String>();
				action.params.put("cid", item.id);
				topicIntent.putExtra("action", action);
				fragment.startActivity(topicIntent);
				break;
			case 3: // 文章详情
				Intent articleIntent = new Intent(fragment.getActivity(), NewsShowActivity.class);
				// The article is passed as a NewsInfo that holds only the advert's id and name.
				NewsInfo newsInfo = new NewsInfo();
				newsInfo.id = item.id;
				newsInfo.name = item.name;
				articleIntent.putExtra("news", newsInfo);
				fragment.startActivity(articleIntent);
				break;
			case 4: // 游戏详情
				Intent gameIntent = new Intent(fragment.getActivity(), GameDetailActivity.class);
				gameIntent.putExtra("gameid", item.id);
				fragment.startActivity(gameIntent);
				break;
			}
		}
	}
}
