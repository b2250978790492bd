/*
 * Shows a paged list of games described by the ActionInfo passed in the intent. Its action field
 * is the request address and its params the query parameters. initData binds GameAdapter to the
 * games list. initListeners requests the first page through GameListFirstPageCallback only while
 * that list is empty. Each load-more request repeats the action's params plus a page number and is
 * handled by GameListMoreCallback, and tapping a row opens the detail screen.
 */
package com.dalmeza.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dalmeza.app.adapter.GameAdapter;
import com.dalmeza.app.base.BaseActivity;
import com.dalmeza.app.model.ActionInfo;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.widget.OnLoadMoreListener;
import com.dalmeza.app.widget.RefreshableListView;
import com.yayawanapp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 游戏列表
 */
@SuppressLint("NewApi")
public class GameListActivity extends BaseActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, OnLoadMoreListener {

	RefreshableListView listView;
	private TextView titleText;
	private String title;
	/**
	 * Shared with the adapter; callbacks add rows here for the list to show.
	 */
	ArrayList games = new ArrayList();
	GameAdapter adapter;
	TextView loadingText;
	TextView noDataText;
	private ActionInfo action;
	/**
	 * Next page number to request. It starts at 2 because the first-page request sends no page
	 * parameter.
	 */
	int page = 2;

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_game_list);
		title = getIntent().getStringExtra("title");
		action = (ActionInfo) getIntent().getSerializableExtra("action");
	}

	@Override
	protected final void initData() {
		listView = (RefreshableListView) findViewById(R.id.lv_game_list);
		titleText = (TextView) findViewById(R.id.tv_title);
		imageView = (ImageView) findViewById(R.id.iv_back);
		loadingText = (TextView) findViewById(R.id.tv_loading);
		noDataText = (TextView) findViewById(R.id.tv_nodata);
		loadingText.setText("数据加载中...");
		noDataText.setText("当前没有任何数据");
		imageView.setOnClickListener(this);
		titleText.setText(title);
		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(this);
		adapter = new GameAdapter(context, games);
		listView.setAdapter(adapter);
	}

	/**
	 * 列表为空时请求第一页数据，否则隐藏加载提示
	 */
	@Override
	protected final void initListeners() {
		if (games.size() == 0) {
			// action.params is cast to a string map, so every key and value must be a String.
			for (Map.Entry<String, String> entry : ((Map<String, String>) action.params).entrySet()) {
				requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
			}
			httpUtils.send(HttpMethod.GET, action.action, requestParams, new GameListFirstPageCallback(this));
		} else {
			// When rows already exist, no request is made and the loading hint is hidden.
			loadingText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public final void onLoadMore() {
		// 每页一组新的参数, 不带上一页的
		requestParams = new RequestParams();
		for (Map.Entry<String, String> entry : ((Map<String, String>) action.params).entrySet()) {
			requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
		}
		// Sends the current number, then advances: 2, then 3. The counter moves when a request is
		// sent, not when it succeeds.
		requestParams.addQueryStringParameter("page", page++ + "");
		httpUtils.send(HttpMethod.GET, action.action, requestParams, new GameListMoreCallback(this));
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// List positions are one ahead of games, so position 1 maps to games index 0.
		GameInfo game = (GameInfo) games.get(position - 1);
		// Games of type 3 open nothing on tap.
		if (game.type != 3) {
			Intent intent = new Intent(context, GameDetailActivity.class);
			intent.putExtra("game", game);
			startActivity(intent);
		}

	}

}
