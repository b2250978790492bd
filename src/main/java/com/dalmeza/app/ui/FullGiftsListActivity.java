/*
 * Lists gift packs from a paged web endpoint. Tapping one shows its details with a claim button,
 * and a claimed code is shown in a dialog from which it can be copied. The first page is fetched
 * with the inherited request parameters, and each load-more request sends the next page number in
 * fresh parameters. The claim goes to ExchangeClickListener with the tapped GiftInfo, and
 * showCdkeyDialog is static so it can be called with just the activity.
 */
package com.dalmeza.app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dalmeza.app.adapter.GiftListAdapter;
import com.dalmeza.app.base.BaseActivity;
import com.dalmeza.app.model.GiftInfo;
import com.dalmeza.app.widget.OnLoadMoreListener;
import com.dalmeza.app.widget.RefreshableListView;
import com.yayawanapp.R;

import java.util.ArrayList;

/**
 * 礼包列表页面
 * 
 */
@SuppressLint("NewApi")
public class FullGiftsListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener, OnLoadMoreListener {
	/**
	 * Next page to fetch. The first onLoadMore sends "2" and leaves this at 3, because page 1 is
	 * the initial unnumbered request.
	 */
	int page = 2;
	RefreshableListView listView;
	GiftListAdapter listAdapter;
	ArrayList giftList = new ArrayList();
	ClipboardManager clipboardManager;
	Handler handler = new FullGiftsMessageHandler(this);
	GiftInfo gift;
	private TextView titleView;

	TextView loadingView;
	TextView noDataView;

	static void showCdkeyDialog(final FullGiftsListActivity activity, final GiftInfo giftInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
		builder.setTitle("已领取激活码");
		View cdkeyView = View.inflate(activity.context, R.layout.gift_cdkey, null);
		((TextView) cdkeyView.findViewById(R.id.tv_gift_gettime)).setText(giftInfo.startTime);
		((TextView) cdkeyView.findViewById(R.id.tv_gift_releasetime)).setText(giftInfo.endTime);
		// The code sits in an EditText so the user can select it, and the same view is handed to
		// the copy listener.
		EditText cdkeyText = (EditText) cdkeyView.findViewById(R.id.tv_gift_cdkey);
		cdkeyText.setText(giftInfo.cdkey);
		builder.setView(cdkeyView);
		builder.setPositiveButton("复制", new CopyToClipboardListener(activity, cdkeyText));
		// A null listener makes cancel simply close the dialog.
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	@Override
	protected final void initViews() {
		this.setContentView(R.layout.activity_game_list);
	}

	@Override
	public final void onLoadMore() {
		// 每页一组新的参数, 不带上一页的
		requestParams = new RequestParams();
		requestParams.addQueryStringParameter("page", page++ + "");
		httpUtils.send(HttpMethod.GET, "http://www.appsite.example/api/giftlists", requestParams,
				new FullGiftsMoreCallback(this));
	}

	@Override
	protected final void initData() {

		listView = (RefreshableListView) this.findViewById(R.id.lv_game_list);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		imageView = (ImageView) this.findViewById(R.id.iv_back);
		loadingView = (TextView) this.findViewById(R.id.tv_loading);
		noDataView = (TextView) this.findViewById(R.id.tv_nodata);

		loadingView.setText("正在查询礼包");
		noDataView.setText("没有任何礼包数据");

		imageView.setOnClickListener(this);
		titleView.setText("礼包");

		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(this);
	}

	@Override
	protected final void initListeners() {
		// The first load sends no page parameter; later pages come from onLoadMore.
		httpUtils.send(HttpMethod.GET, "http://www.appsite.example/api/giftlists", requestParams,
				new FullGiftsLoadCallback(this));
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
		// Row positions are one ahead of giftList, so position 1 opens element 0.
		GiftInfo giftInfo = (GiftInfo) giftList.get(position - 1);
		// The details layout is inflated fresh for each tap and filled with the description, the
		// start and end times on two lines, and the how-to text.
		View giftView = View.inflate(context, R.layout.gift_dialog, null);
		((TextView) giftView.findViewById(R.id.tv_gift_description)).setText(giftInfo.description);
		((TextView) giftView.findViewById(R.id.tv_gift_time)).setText(giftInfo.startTime + "\n" + giftInfo.endTime);
		((TextView) giftView.findViewById(R.id.tv_gift_howto)).setText(giftInfo.howTo);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(giftInfo.name);
		builder.setView(giftView);
		// Only the claim button acts on the gift, handing the tapped GiftInfo to
		// ExchangeClickListener.
		builder.setPositiveButton("领取", new ExchangeClickListener(this, giftInfo));
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
}
