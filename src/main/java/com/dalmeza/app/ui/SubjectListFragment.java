/*
 * Topic list tab. The first visible showing with no topics fetches page 1 through
 * SubjectRefreshCallback, and the list's load-more asks for later pages through
 * SubjectPageCallback; both write into subjects, which adapter shows. A tapped topic opens
 * GameListActivity with a topic request whose cid is that topic's id. subjects outlives the view,
 * so a rebuilt view shows the old topics and hides its loading text at once.
 */
package com.dalmeza.app.ui;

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
import com.dalmeza.app.adapter.InfoSimpleAdapter;
import com.dalmeza.app.base.BaseFragment;
import com.dalmeza.app.model.ActionInfo;
import com.dalmeza.app.model.AdvertInfo;
import com.dalmeza.app.widget.OnLoadMoreListener;
import com.dalmeza.app.widget.RefreshableListView;
import com.yayawanapp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专题: 可翻页的专题横幅列表, 点专题打开它的游戏列表。
 */
public final class SubjectListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, OnLoadMoreListener {
	/**
	 * Holds AdvertInfo items; the callbacks change it in place.
	 */
	ArrayList subjects = new ArrayList();
	InfoSimpleAdapter adapter;
	RefreshableListView listView;
	TextView loadingText;

	/**
	 * The first fetch sends no page parameter. Load-more requests start at 2 and count up.
	 */
	int page = 2;

	public static SubjectListFragment newInstance(String title) {
		// The title is kept in the arguments bundle, which the framework restores when it
		// re-creates the fragment.
		SubjectListFragment fragment = new SubjectListFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The framework needs a public no-argument constructor to re-create the fragment.
	 */
	public SubjectListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_list1, container,
				false);
		listView = (RefreshableListView) view.findViewById(R.id.lv_game_list);
		loadingText = (TextView) view.findViewById(R.id.tv_loading);
		adapter = new InfoSimpleAdapter(getActivity(), subjects);
		// A rebuilt view that already has topics skips the loading text.
		if (!adapter.isEmpty()) {
			loadingText.setVisibility(View.INVISIBLE);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(this);
		return view;
	}

	@Override
	public void onLoadMore() {
		requestParams = new RequestParams();
		// A fresh client each time, with a 15 s timeout and GET replies cached for 10 s.
		httpUtils = new HttpUtils(15000);
		httpUtils.configCurrentHttpCacheExpiry(10000);
		// The page is sent and then advanced, so SubjectPageCallback reads page - 1.
		requestParams.addQueryStringParameter("page", page++ + "");
		httpUtils.send(HttpMethod.GET, "http://www.gamehub.example/api/topics", requestParams,
				new SubjectPageCallback(this));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// A fetch happens only on a visible showing with an empty list.
			if (subjects.size() == 0) {
				requestParams = new RequestParams();
				httpUtils = new HttpUtils(15000);
				httpUtils.configCurrentHttpCacheExpiry(10000);
				// No page parameter, so this is page 1.
				httpUtils.send(HttpMethod.GET, "http://www.gamehub.example/api/topics", requestParams,
						new SubjectRefreshCallback(this));
			} else if (adapter != null) {
				// adapter is null until onCreateView, and this hint can arrive before that.
				adapter.notifyDataSetChanged();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's own header row comes first, so row 1 is subjects[0].
		AdvertInfo subject = (AdvertInfo) subjects.get(position - 1);
		Intent intent = new Intent(getActivity(), GameListActivity.class);
		intent.putExtra("title", subject.name);
		// As for a topic advert: the topic id is the "cid" of the topic request.
		ActionInfo action = new ActionInfo("http://www.gamehub.example/api/topic_info");
		action.params = new HashMap<>();
		action.params.put("cid", subject.id);
		intent.putExtra("action", action);
		startActivity(intent);
	}

}
