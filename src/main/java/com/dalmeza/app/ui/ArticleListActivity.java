/*
 * Shows the articles of one game in a paged list and opens a tapped article in NewsShowActivity.
 * The intent supplies the title, an article type and the GameInfo. The first request sends the
 * game id and type, and each load-more request adds an increasing page number. The adapter is
 * bound to newsList in initData, before initListeners decides whether a first fetch is needed.
 */
package com.dalmeza.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dalmeza.app.adapter.NewsListAdapter;
import com.dalmeza.app.base.BaseActivity;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.model.NewsInfo;
import com.dalmeza.app.widget.OnLoadMoreListener;
import com.dalmeza.app.widget.RefreshableListView;
import com.yayawanapp.R;

import java.util.ArrayList;

public class ArticleListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener {
	/**
	 * Page 1 comes from the first unnumbered request, so onLoadMore sends 2, then 3, and so on.
	 */
	int page = 2;
	RefreshableListView listView;
	NewsListAdapter listAdapter;

	ArrayList newsList = new ArrayList();
	private String title;
	private GameInfo gameInfo;
	private String type;
	private TextView titleView;
	TextView noDataView;
	TextView loadingView;

	@Override
	protected final void initViews() {
		this.setContentView(R.layout.activity_game_list);
		title = this.getIntent().getStringExtra("title");
		type = this.getIntent().getStringExtra("type");
		// Must not be null: onLoadMore and initListeners both read gameInfo.id.
		gameInfo = (GameInfo) this.getIntent().getSerializableExtra("game");
	}

	@Override
	public final void onLoadMore() {
		// 每页一组新的参数, 不带上一页的
		requestParams = new RequestParams();
		requestParams.addQueryStringParameter("id", gameInfo.id);
		requestParams.addQueryStringParameter("type", type);
		requestParams.addQueryStringParameter("page", page++ + "");

		httpUtils.send(HttpMethod.GET, "http://www.appsite.example/api/game_view", requestParams,
				new ArticleMoreCallback(this));
	}

	@Override
	protected final void initData() {
		listView = (RefreshableListView) this.findViewById(R.id.lv_game_list);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		imageView = (ImageView) this.findViewById(R.id.iv_back);
		loadingView = (TextView) this.findViewById(R.id.tv_loading);
		noDataView = (TextView) this.findViewById(R.id.tv_nodata);

		loadingView.setText("数据加载中...");
		noDataView.setText("当前没有任何数据");

		imageView.setOnClickListener(this);
		titleView.setText(title);

		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(this);
		// The adapter is given newsList, the same list object that onItemClick indexes into.
		listAdapter = new NewsListAdapter(context, newsList);
		listView.setAdapter(listAdapter);
	}

	/**
	 * 数据初始化篇
	 */
	@Override
	protected final void initListeners() {
		// 如果不需要重复刷新数据
		if (newsList.size() == 0) {
			// These parameters go on the inherited requestParams and carry no page number.
			requestParams.addQueryStringParameter("id", gameInfo.id);
			requestParams.addQueryStringParameter("type", type);
			httpUtils.send(HttpMethod.GET, "http://www.appsite.example/api/game_view", requestParams,
					new ArticleRefreshCallback(this));
		} else {
			loadingView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Position 1 maps to newsList element 0 because row positions are one ahead of the list.
		NewsInfo newsInfo = (NewsInfo) newsList.get(position - 1);
		Intent intent = new Intent(context, NewsShowActivity.class);
		// The tapped NewsInfo travels under the "news" extra key.
		intent.putExtra("news", newsInfo);
		startActivity(intent);
	}
}
