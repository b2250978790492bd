/*
 * Shows one category of articles as a paged list and opens a tapped article in NewsShowActivity.
 * The category id arrives through newInstance(String) and is read back in onCreate(Bundle). The
 * first time the page is shown with no items, setUserVisibleHint(boolean) requests the first page
 * for HowtoRefreshCallback. Each onLoadMore() call from the list requests the next page for
 * HowtoPageCallback, which appends it. Both callbacks write straight into items, adapter, listView
 * and loadingText.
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.dalmeza.app.adapter.NewsListAdapter;
import com.dalmeza.app.base.BaseFragment;
import com.dalmeza.app.model.NewsInfo;
import com.dalmeza.app.widget.OnLoadMoreListener;
import com.dalmeza.app.widget.RefreshableListView;
import com.yayawanapp.R;

import java.util.ArrayList;

public final class GameHowtoFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, OnLoadMoreListener {
	private String type;
	/**
	 * Holds NewsInfo entries in list order; as a field it outlives the view and is still filled
	 * when onCreateView(...) runs again.
	 */
	ArrayList items = new ArrayList();
	RefreshableListView listView;
	NewsListAdapter adapter;
	TextView loadingText;

	/**
	 * Next page number to request. Page 1 comes from the first load, so loading more starts at 2;
	 * onLoadMore() sends the value and then increments it.
	 */
	int page = 2;

	@Override
	public View onCreateView(LayoutInflater layoutinflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = layoutinflater.inflate(R.layout.fragment_news_list1,
				container, false);

		listView = (RefreshableListView) view
				.findViewById(R.id.lv_game_list);
		loadingText = (TextView) view.findViewById(R.id.tv_loading);
		adapter = new NewsListAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		// When the view is rebuilt after items were already loaded, the loading text is hidden at
		// once instead of waiting for a request.
		if (!adapter.isEmpty()) {
			loadingText.setVisibility(View.INVISIBLE);
		}
		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(this);

		return view;
	}

	public static GameHowtoFragment newInstance(String type) {
		GameHowtoFragment fragment = new GameHowtoFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		// The field is set directly so type is usable before the arguments are read back in
		// onCreate(Bundle).
		fragment.type = type;
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onLoadMore() {
		requestParams = new RequestParams();
		httpUtils = new HttpUtils(15000);
		httpUtils.configCurrentHttpCacheExpiry(10000L);
		requestParams.addQueryStringParameter("id", type);
		// Post-increment: with page at 2, the query carries page=2 and page becomes 3, so
		// HowtoPageCallback parses with page - 1 = 2.
		requestParams.addQueryStringParameter("page", page++ + "");
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.gamehub.example/api/gamehowto",
				requestParams, new HowtoPageCallback(this));
	}

	@Override
	public void onCheckedChanged(RadioGroup radiogroup, int checkbuttonId) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		type = args != null ? args.getString("type") : "";
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view,
			int position, long id) {
		// List positions run one ahead of items, so position 1 opens items.get(0).
		NewsInfo data = (NewsInfo) items.get(position - 1);
		Intent intent = new Intent(getActivity(), NewsShowActivity.class);
		intent.putExtra("news", data);
		startActivity(intent);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public String toString() {
		return "GameListFragment [mType=" + type + "]";
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Only an empty list triggers the first request, which sends no page parameter; a page
			// that already has items just redraws them.
			if (items.size() == 0) {
				requestParams = new RequestParams();
				httpUtils = new HttpUtils(15000);
				httpUtils.configCurrentHttpCacheExpiry(10000L);
				requestParams.addQueryStringParameter("id", type);
				httpUtils.send(HttpRequest.HttpMethod.GET,
						"http://www.gamehub.example/api/gamehowto",
						requestParams, new HowtoRefreshCallback(this));
			} else {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				loadingText.setVisibility(View.INVISIBLE);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
