/*
 * Shows a game's description and its discussion list on the detail screen. Becoming visible
 * fetches page 1 of comments and replaces the list, and loadDiscuss fetches the pages after it.
 * After each fit of the list height, a one-shot layout listener reports the text height plus the
 * list height to the hosting GameDetailActivity as the pager height. Tapping the discuss area
 * either asks for login or opens a reply dialog.
 */
package com.dalmeza.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dalmeza.app.adapter.DiscussAdapter;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.base.BaseFragment;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.widget.ReplyDialog;
import com.dalmeza.sdk.account.ui.LoginActivity;
import com.yayawanapp.R;

import java.util.ArrayList;

/**
 *游戏详情界面下的介绍页面
 */
public final class GameInfoFragment extends BaseFragment implements View.OnClickListener {
	Context context;
	GameInfo gameInfo;
	TextView infoText;
	private LinearLayout contentLayout;
	ListView discussListView;
	DiscussAdapter discussAdapter;
	/**
	 * Shared with the load callbacks, which fill it from the server replies.
	 */
	ArrayList discussList = new ArrayList();
	private LinearLayout wantDiscussLayout;
	TextView noDataText;
	private RelativeLayout listTitleLayout;
	/**
	 * Comments requested per page, sent as the limit parameter.
	 */
	private int pageSize = 10;
	/**
	 * Starts at 2 because setUserVisibleHint(true) always fetches page 1; loadDiscuss sends the current value and
	 * then advances it, giving 2, 3, 4 and so on.
	 */
	private int pageNumber = 2;

	public GameInfoFragment() {
	}

	/**
	 * Adds a layout listener to the description text; the listener removes itself after one call,
	 * so each call here yields a single pager height update. Before the view exists it does
	 * nothing.
	 */
	private void observeLayout() {
		if (infoText != null)
			infoText.getViewTreeObserver().addOnGlobalLayoutListener(
					new GameInfoLayoutListener(this));
	}

	public static GameInfoFragment newInstance(GameInfo game) {
		GameInfoFragment gameinfofragment = new GameInfoFragment();
		Bundle bundle = new Bundle();
		gameinfofragment.gameInfo = game;
		// The game also goes into the arguments, so a fragment the system recreates gets it back.
		bundle.putSerializable("game", game);
		gameinfofragment.setArguments(bundle);
		return gameinfofragment;
	}

	/**
	 * 游戏评论
	 */
	public final void loadDiscuss() {
		// Each call builds a new client and new parameters, with a 15000 timeout and a 10000 ms
		// cache expiry, and asks for the discussion thread named "game" plus the game id.
		requestParams = new RequestParams();
		this.httpUtils = new HttpUtils(15000);
		this.httpUtils.configCurrentHttpCacheExpiry(10000L);
		requestParams.addQueryStringParameter("thread_id", "game"
				+ this.gameInfo.id);
		requestParams.addQueryStringParameter("is_app","1");
		requestParams.addQueryStringParameter("limit",
				new StringBuilder(String.valueOf(this.pageSize)).toString());
		requestParams.addQueryStringParameter("page",
				new StringBuilder(String.valueOf(this.pageNumber++)).toString());
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.gamesite.example/discuss/get_ajax_discuss", requestParams,
				new GameCommentsLoadCallback(this));
	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {

		View view = layoutinflater.inflate(R.layout.fragment_game_info,
				viewgroup, false);
		infoText = (TextView) view.findViewById(R.id.tv_gameinfo);
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
		discussListView = (ListView) view.findViewById(R.id.lv_content);
		wantDiscussLayout = (LinearLayout) view
				.findViewById(R.id.ll_wantdiscuss);
		noDataText = (TextView) view.findViewById(R.id.tv_nodata);
		listTitleLayout = (RelativeLayout) view
				.findViewById(R.id.rl_listtitle);
		// gameInfo comes from newInstance, or from the arguments once the system recreates this.
		infoText.setText(gameInfo.description);
		// observeLayout runs once the views exist, so the first layout reports the pager height.
		observeLayout();
		wantDiscussLayout.setOnClickListener(this);
		return view;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// The attached activity is kept as the context for adapters, the login intent and the
		// reply dialog.
		context = activity;
	}

	// Expands the list view to the full height of its items, plus extra space
	public final void fitListViewHeight(ListView lv) {
		// Each item is built from the adapter and measured unconstrained, and the heights are
		// summed with the dividers between items; e.g. three 100 px items with 2 px dividers give
		// 300 + 4 + 300 = 604.
		ListAdapter listAdapter = lv.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, lv);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = lv.getLayoutParams();
			params.height = totalHeight
					+ (lv.getDividerHeight() * (listAdapter.getCount() - 1))+300;
			lv.setLayoutParams(params);
			// Re-adding the layout listener makes the pager height follow the list's new height.
			observeLayout();
		}

	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Requires the arguments set by newInstance; a fragment made with the bare constructor has
		// none here.
		gameInfo = (GameInfo) getArguments().getSerializable("game");
	}

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Each time the page becomes visible, the list is reloaded from page 1 and paging
			// starts over.
			pageNumber = 2;
			requestParams = new RequestParams();
			httpUtils = new HttpUtils(15000);
			httpUtils.configCurrentHttpCacheExpiry(10000L);
			requestParams.addQueryStringParameter("thread_id", "game"
					+ gameInfo.id);
			requestParams.addQueryStringParameter("is_app","1");
			requestParams.addQueryStringParameter("limit",
					new StringBuilder(String.valueOf(pageSize)).toString());
			requestParams.addQueryStringParameter("page", "1");
			httpUtils.send(HttpRequest.HttpMethod.GET,
					"http://www.gamesite.example/discuss/get_ajax_discuss", requestParams,
					new GameInfoLoadCallback(this));
		}else{
			// When hidden, the list height is fitted again if the view exists, which also
			// schedules a pager height update.
			if(discussListView!=null)
			fitListViewHeight(discussListView);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.ll_wantdiscuss:
			// With no logged-in user, the login screen opens instead of the reply dialog.
			if (AgentApp.user == null) {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				return;
			} else {

				ReplyDialog replyDialog = new ReplyDialog(context);
				replyDialog.setOnSubmitListener(new DiscussSender(this,
						replyDialog));
				replyDialog.show();
				return;
			}
		}
	}
}
