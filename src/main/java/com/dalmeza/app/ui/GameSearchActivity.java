/*
 * Runs a keyword search and lists the matching games, reusing the game-list layout. initViews
 * reads the "title" and "key" extras, and initData shows the title and wires row taps.
 * initListeners sends the keyword as the "keyword" query parameter and hands the reply to
 * GameSearchCallback, which fills games. A tapped row opens the detail screen for that game.
 */
package com.dalmeza.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dalmeza.app.adapter.GameAdapter;
import com.dalmeza.app.base.BaseActivity;
import com.dalmeza.app.model.GameInfo;
import com.yayawanapp.R;

import java.util.ArrayList;

/**
 * 搜索列表
 */

@SuppressLint("NewApi")
public class GameSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	ListView listView;
	private TextView titleText;
	private String title;
	private String keyword;
	/**
	 * Filled by the search callback; onItemClick reads rows from it.
	 */
	ArrayList games = new ArrayList();
	GameAdapter adapter;

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_game_list);
		title = getIntent().getStringExtra("title");
		keyword = getIntent().getStringExtra("key");
	}

	@Override
	protected final void initData() {
		listView = (ListView) findViewById(R.id.lv_game_list);
		titleText = (TextView) findViewById(R.id.tv_title);
		imageView = (ImageView) findViewById(R.id.iv_back);
		imageView.setOnClickListener(this);
		titleText.setText(title);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected final void initListeners() {
		// Only the keyword is sent; there is no paging here.
		requestParams.addQueryStringParameter("keyword", keyword);
		httpUtils.send(HttpMethod.GET, "http://www.leerle.example/api/searchv2", requestParams, new GameSearchCallback(this));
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
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// As in the game list, positions are one ahead of games: position 1 maps to index 0.
		GameInfo game = (GameInfo) games.get(position - 1);
		Intent intent = new Intent(context, GameDetailActivity.class);
		intent.putExtra("game", game);
		startActivity(intent);
	}

}
