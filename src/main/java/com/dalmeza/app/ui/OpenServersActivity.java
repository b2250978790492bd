/*
 * Builds the open-server screen through BaseActivity's hooks. initViews sets the layout, initData
 * finds the views and writes this screen's texts, and initListeners sends the single request whose
 * reply ServerListCallback turns into list rows. The back arrow finishes the activity.
 */
package com.dalmeza.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dalmeza.app.adapter.TimelineAdapter;
import com.dalmeza.app.base.BaseActivity;
import com.yayawanapp.R;

import java.util.ArrayList;

/**
 * 开服表界面，按月份和日期列出开服的游戏; 开测表 OpenTestActivity 只换文字和数据来源
 */
public class OpenServersActivity extends BaseActivity {
	/**
	 * Shared with adapter and filled by ServerListCallback through package access.
	 */
	ArrayList list = new ArrayList(); // 按月份分组的开服数据
	TimelineAdapter adapter;
	ListView listView;
	TextView loadingView; // 加载中提示
	TextView emptyView; // 无数据时显示的view
	TextView titleView;

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_timeline);
	}

	@Override
	protected void initData() {
		listView = (ListView) findViewById(R.id.lv_timeline);
		titleView = (TextView) findViewById(R.id.tv_title);
		// imageView, httpUtils and requestParams come from BaseActivity.
		imageView = (ImageView) findViewById(R.id.iv_back);
		loadingView = (TextView) findViewById(R.id.tv_loading);
		emptyView = (TextView) findViewById(R.id.tv_nodata);
		loadingView.setText("正在查询开服信息");
		emptyView.setText("没有任何开服数据");
		titleView.setText("开服表");
		// Back-arrow clicks are routed to onClick below.
		imageView.setOnClickListener(this);
	}

	@Override
	protected void initListeners() {
		// One request gives the whole calendar; ServerListCallback groups it by month.
		httpUtils.send(HttpMethod.GET, "http://www.appsite.example/api/open_servers", requestParams,
				new ServerListCallback(this));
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
}
