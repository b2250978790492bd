/*
 * Shows one category's games from games_type_info, reading page 1 from CacheFileStore under the
 * category id and refetching it when absent or expired. Later pages come from onLoadMore. Replies
 * go to GameTypeRequestCallback and GameTypePageCallback, which write back into games, page and
 * listView. Tapping a row opens GameDetailActivity for that game.
 */
package com.dalmeza.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dalmeza.app.adapter.GameAdapter;
import com.dalmeza.app.apk.CacheFileStore;
import com.dalmeza.app.base.BaseFragment;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.model.IdName;
import com.dalmeza.app.parser.ResponseParser;
import com.dalmeza.app.widget.OnLoadMoreListener;
import com.dalmeza.app.widget.RefreshableListView;
import com.yayawanapp.R;

import java.util.ArrayList;

public final class GameTypeFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, OnLoadMoreListener {
	/**
	 * Shared with the adapter, so callbacks change it in place and then refresh the adapter.
	 */
	ArrayList games = new ArrayList();
	GameAdapter adapter;
	RefreshableListView listView;
	/**
	 * Sent as the "id" query value and used as the cache key.
	 */
	String type;
	private IdName typeCache;
	TextView loadingText;

	/**
	 * This is the next page onLoadMore will ask for. It starts at 2 because page 1 comes from
	 * requestGames or the cache.
	 */
	int page = 2;

	private void requestGames() {
		requestParams = new RequestParams();
		httpUtils = new HttpUtils(15000);
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
		// The type is sent as "id", and "type" and "newapp" are fixed. onLoadMore sends the same three
		// values plus "page".
		requestParams.addQueryStringParameter("id", type);
		requestParams.addQueryStringParameter("type", "2");
		requestParams.addQueryStringParameter("newapp", "1");
		httpUtils.send(HttpMethod.GET, "http://www.gamehub.example/api/games_type_info", requestParams,
				new GameTypeRequestCallback(this));
	}

	public static GameTypeFragment newInstance(String type) {
		GameTypeFragment fragment = new GameTypeFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		// The field is set directly for immediate use, and the same value is also put in the
		// arguments so onCreate can restore it when the system recreates the fragment.
		fragment.type = type;
		fragment.setArguments(args);
		return fragment;
	}

	public GameTypeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_list1, container,
				false);
		listView = (RefreshableListView) view.findViewById(R.id.lv_game_list);
		loadingText = (TextView) view.findViewById(R.id.tv_loading);
		adapter = new GameAdapter(getActivity(), games);
		if (!adapter.isEmpty()) {
			loadingText.setVisibility(View.INVISIBLE);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(this);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onLoadMore() {
		requestParams = new RequestParams();
		httpUtils = new HttpUtils(15000);
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
		requestParams.addQueryStringParameter("id", type);
		requestParams.addQueryStringParameter("type", "2");
		requestParams.addQueryStringParameter("newapp", "1");
		// page++ sends the current value and advances: the first call sends 2 and leaves 3, so
		// GameTypePageCallback parses with page - 1.
		requestParams.addQueryStringParameter("page", page++ + "");

		httpUtils.send(HttpMethod.GET, "http://www.gamehub.example/api/games_type_info", requestParams,

		new GameTypePageCallback(this));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化类型
		Bundle args = getArguments();
		type = args != null ? args.getString("type") : "";
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Lazy load: only an empty list becoming visible reads the cache, and the network is
			// hit only when the entry is missing, empty or expired.
			if (games.size() == 0) {
				typeCache = CacheFileStore.readEntry(type);
				if (typeCache != null && !"".equals(typeCache.data)) {
					try {
						games.addAll(ResponseParser.parseGameList(
								typeCache.data, 1));
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs even when parsing threw, so a stale cache entry is refetched.
					if (CacheFileStore.isExpired(typeCache.time)) {
						requestGames();
					}
				} else {
					requestGames();
				}
				if (loadingText != null) {
					loadingText.setVisibility(View.INVISIBLE);
				}
			} else {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

				if (loadingText != null) {
					loadingText.setVisibility(View.INVISIBLE);
				}
			}
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions run one ahead of games: position 1 opens games.get(0).
		GameInfo game = (GameInfo) games.get(position - 1);
		Intent intent = new Intent(getActivity(), GameDetailActivity.class);
		intent.putExtra("game", game);
		startActivity(intent);
	}

	@Override
	public String toString() {
		// Returns the same label text as GameListFragment.toString.
		return "GameListFragment [mType=" + type + "]";
	}

}
