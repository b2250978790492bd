/*
 * Lists activities from a paged web endpoint and starts ActivityGiftFetchThread for a tapped row.
 * initListeners fetches the first page with the inherited request parameters, and each load-more
 * event fetches the next page number with fresh parameters. Tapping a row either starts that
 * background fetch behind a progress dialog or sends a signed-out user to the login screen.
 */
package com.dalmeza.app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dalmeza.app.adapter.InfoListAdapter;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.base.BaseActivity;
import com.dalmeza.app.model.ActivityInfo;
import com.dalmeza.app.widget.OnLoadMoreListener;
import com.dalmeza.app.widget.RefreshableListView;
import com.dalmeza.sdk.account.ui.LoginActivity;
import com.yayawanapp.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ActivitysListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener, OnLoadMoreListener {
	/**
	 * Next page to request. Page 1 is the initial unnumbered load, so the first onLoadMore sends
	 * "2" and leaves this at 3.
	 */
	int page = 2;
	RefreshableListView listView;
	InfoListAdapter listAdapter;
	ArrayList activityList = new ArrayList();
	String title;
	Handler handler = new LoadingHandler(this);
	private TextView titleView;
	TextView noDataView;
	TextView loadingView;
	ProgressDialog progressDialog;

	/**
	 * Static so callers holding only the activity can show an alert. The neutral button has no
	 * listener and just closes the dialog.
	 */
	static void showMessage(final ActivitysListActivity activity, final String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
		builder.setMessage(message);
		builder.setNeutralButton("确定", null);
		builder.create().show();
	}

	@Override
	protected final void initViews() {
		this.setContentView(R.layout.activity_activity_list);
	}

	@Override
	public final void onLoadMore() {
		// 每页一组新的参数, 不带上一页的
		requestParams = new RequestParams();
		requestParams.addQueryStringParameter("page", page++ + "");
		httpUtils.send(HttpMethod.GET, "http://www.appsite.example/api/activities", requestParams,
				new ActivityListCallback(this));
	}

	@Override
	protected final void initData() {
		// Created once here and reused for every fetch started from onItemClick.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在获取数据");
		listView = (RefreshableListView) this.findViewById(R.id.lv_game_list);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		imageView = (ImageView) this.findViewById(R.id.iv_back);
		loadingView = (TextView) this.findViewById(R.id.tv_loading);
		noDataView = (TextView) this.findViewById(R.id.tv_nodata);

		loadingView.setText("正在查询活动");
		noDataView.setText("没有任何活动数据");

		imageView.setOnClickListener(this);
		titleView.setText("活动");
		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(this);
	}

	@Override
	protected final void initListeners() {
		// The first load sends no page parameter; later pages are requested by onLoadMore.
		httpUtils.send(HttpMethod.GET, "http://www.appsite.example/api/activities", requestParams,
				new ActivitysLoadCallback(this));
	}

	@Override
	public void onCheckedChanged(final RadioGroup group, final int checkedId) {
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
		// Row positions are one ahead of the list, so position 1 reads activityList element 0.
		ActivityInfo activityInfo = (ActivityInfo) activityList.get(position - 1);
		// A null AgentApp.user means nobody is signed in, so the tap opens LoginActivity instead
		// of fetching.
		if (AgentApp.user != null) {
			progressDialog.show();
			// The fetch runs on its own thread with the tapped ActivityInfo. The dialog is shown
			// first so it is visible while the thread works.
			new ActivityGiftFetchThread(this, activityInfo).start();
		} else {
			startActivity(new Intent(context, LoginActivity.class));
		}
	}
}
