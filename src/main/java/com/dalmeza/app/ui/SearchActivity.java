/*
 * Game search screen. The button sends the trimmed keyword as page 1 and SearchRefreshCallback
 * fills results; the list's load-more then asks for the following pages through
 * SearchLoadMoreCallback, using the same keyword. The callbacks share results, adapter, listView
 * and the loading and empty views through package access, and page counts the next page to ask
 * for. Tapping a row opens that game's detail screen.
 */
package com.dalmeza.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dalmeza.app.adapter.GameAdapter;
import com.dalmeza.app.base.BaseActivity;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.widget.OnLoadMoreListener;
import com.dalmeza.app.widget.RefreshableListView;
import com.yayawanapp.R;

import java.util.ArrayList;

/**
 * 游戏搜索
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener {

	private EditText keywordText; // 关键字输入框
	private Button searchButton; // 搜索按钮
	/**
	 * Set on each search and reused by onLoadMore, so further pages follow the last searched word,
	 * not what is typed now.
	 */
	private String keyword; // 当前搜索的关键字
	RefreshableListView listView;
	/**
	 * Backs adapter; the callbacks change it in place.
	 */
	ArrayList results = new ArrayList();
	GameAdapter adapter;
	TextView loadingView;
	TextView emptyView;
	/**
	 * The next page onLoadMore asks for; each new search sends page 1 without the parameter and resets
	 * this to 2.
	 */
	int page = 2;

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_search);
	}

	@Override
	protected final void initData() {
		imageView = (ImageView) findViewById(R.id.iv_back);
		keywordText = (EditText) findViewById(R.id.et_keyword);
		searchButton = (Button) findViewById(R.id.btn_search);
		listView = (RefreshableListView) findViewById(R.id.lv_search);
		loadingView = (TextView) findViewById(R.id.tv_loading);
		emptyView = (TextView) findViewById(R.id.tv_nodata);
		// context comes from BaseActivity.
		adapter = new GameAdapter(context, results);
		listView.setAdapter(adapter);
		// Nothing to load more until a search has been made.
		listView.setCanLoadMore(false);
	}

	@Override
	protected final void initListeners() {
		imageView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_search:
			// Trimmed; an empty word is sent as it is.
			keyword = keywordText.getText().toString().trim();
			// Reset before the request, so the first load-more after this search asks for page 2.
			page = 2;
			loadingView.setVisibility(View.VISIBLE);
			// The old rows are still listed: more is loaded only after page 1 of this keyword has come.
			listView.setCanLoadMore(false);
			requestParams = new RequestParams();
			requestParams.addQueryStringParameter("keyword", keyword);
			httpUtils.send(HttpMethod.GET, "http://www.leerle.example/api/searchv2", requestParams,
					new SearchRefreshCallback(this));
			break;
		default:
			break;
		}
	}

	@Override
	public final void onLoadMore() {
		// keyword is null before the first search, but load-more starts switched off in initData.
		requestParams = new RequestParams();
		requestParams.addQueryStringParameter("keyword", keyword);
		// The page is sent and then advanced, so SearchLoadMoreCallback reads page - 1.
		requestParams.addQueryStringParameter("page", page++ + "");
		httpUtils.send(HttpMethod.GET, "http://www.leerle.example/api/searchv2", requestParams,
				new SearchLoadMoreCallback(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's own header row comes first, so row 1 is results[0].
		GameInfo game = (GameInfo) results.get(position - 1);
		Intent intent = new Intent(context, GameDetailActivity.class);
		intent.putExtra("game", game);
		startActivity(intent);
	}

}
