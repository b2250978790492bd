/*
 * Shows a paged list of gifts fetched from the endpoint and parameters carried by the ActionInfo
 * extra, and opens a dialog for copying a gift's cdkey. initViews reads the title and action from
 * the intent, and initData binds the views and registers this activity for item clicks and
 * load-more. initListeners then sends the first-page GET with the action's params. Each load-more
 * builds fresh params with the next page number and passes the result to GiftListMoreCallback,
 * while onItemClick reads entries from gifts by row index.
 */
package com.dalmeza.app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dalmeza.app.adapter.GiftAdapter;
import com.dalmeza.app.base.BaseActivity;
import com.dalmeza.app.model.ActionInfo;
import com.dalmeza.app.model.GiftInfo;
import com.dalmeza.app.widget.OnLoadMoreListener;
import com.dalmeza.app.widget.RefreshableListView;
import com.yayawanapp.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * @desc 礼包列表界面
 */
@SuppressLint("NewApi") 
public class GiftListActivity extends BaseActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, OnLoadMoreListener{
	RefreshableListView listView; // 礼包列表ListView
	private TextView titleView;
	GiftAdapter adapter;
	ClipboardManager clipboard;// 剪贴板
	/**
	 * Raw list of GiftInfo objects; onItemClick reads it by row index, and nothing in this class
	 * adds to it.
	 */
	ArrayList gifts = new ArrayList(); // 礼包对象集合
	private String title; // 标题
	private ActionInfo action; // 行为action对象
	/**
	 * Starts at 2 because initListeners already asked for the first page without any page
	 * parameter; each onLoadMore sends the current value and then increments it, so successive
	 * calls send 2, 3, 4 and so on.
	 */
	int page = 2; // 加载更多时的当前页数
	TextView loadingView; // 加载中提示
	TextView noDataView; // 无数据时显示的view
	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_game_list);
		title = getIntent().getStringExtra("title");
		// title and action must be set here, before initData reads title and initListeners and
		// onLoadMore read action.params and action.action.
		action = (ActionInfo) getIntent().getSerializableExtra("action");
	}
	
	@Override
	public final void onLoadMore() {
		// 每页一组新的参数, 不带上一页的
		requestParams = new RequestParams();
		// Copies every entry of action.params into the query; keys and values are cast to String,
		// so any other value type throws ClassCastException.
		for (Map.Entry entry : (Set<Map.Entry>) action.params.entrySet()) {
			requestParams.addQueryStringParameter((String) entry.getKey(), (String) entry.getValue());
		}
		// The page is sent and then incremented whether or not the request succeeds, so the next
		// scroll always asks for the following page.
		requestParams.addQueryStringParameter("page", ""+page ++);
		httpUtils.send(HttpMethod.GET, action.action, requestParams, new GiftListMoreCallback(this));
	}
	
	@Override
	protected final void initData() {
		listView  = (RefreshableListView) findViewById(R.id.lv_game_list);
		titleView = (TextView) findViewById(R.id.tv_title);
		imageView = (ImageView) findViewById(R.id.iv_back);
		loadingView = (TextView) findViewById(R.id.tv_loading);
		noDataView = (TextView) findViewById(R.id.tv_nodata);
		loadingView.setText("正在查询已领取礼包");
		noDataView.setText("你尚未领取任何礼包");
		imageView.setOnClickListener(this);
		
		titleView.setText(title);
		listView.setOnItemClickListener(this);
		// 分页加载更多礼包
		listView.setOnLoadMoreListener(this);
		
	}
	
	@Override
	protected final void initListeners() {
		for (Map.Entry entry : (Set<Map.Entry>) action.params.entrySet()) {
			requestParams.addQueryStringParameter((String) entry.getKey(), (String) entry.getValue());
		}
		// The first-page request adds the action's params to the inherited requestParams and sends
		// no page parameter; GiftListFirstPageCallback handles the response.
		httpUtils.send(HttpMethod.GET, action.action, requestParams, new GiftListFirstPageCallback(this));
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
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Rows are shifted by one, so row 1 shows gifts.get(0); the code treats row 0 as not
		// backed by any gift.
		GiftInfo giftInfo = (GiftInfo) gifts.get(position - 1);
		View dialogView = View.inflate(context, R.layout.gift_dialog_person, null);
		TextView descriptionView = (TextView) dialogView.findViewById(R.id.tv_gift_description);
		descriptionView.setText(giftInfo.description);
		TextView timeView = (TextView) dialogView.findViewById(R.id.tv_gift_time);
		timeView.setText(giftInfo.startTime + "\n" + giftInfo.endTime);
		TextView howToView = (TextView) dialogView.findViewById(R.id.tv_gift_howto);
		howToView.setText(giftInfo.howTo);
		EditText cdkeyText = (EditText) dialogView.findViewById(R.id.et_cdkey);
		cdkeyText.setText(giftInfo.cdkey);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(giftInfo.name);
		builder.setView(dialogView);
		// The copy listener gets the EditText itself rather than the cdkey string, so it sees any
		// edit made in the dialog.
		builder.setPositiveButton("复制", new ClipboardCopyListener(this, cdkeyText));
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
}
