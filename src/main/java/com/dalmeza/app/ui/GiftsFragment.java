/*
 * Lists one game's gifts inside GameDetailActivity's pager and lets the user claim one. The first
 * time the page becomes visible with no gifts, a GET carrying game_id is sent, and
 * GiftsLoadCallback fills gifts and calls fitListHeight; GiftsLayoutListener then sizes the pager
 * to the list. A tap stores the chosen gift and opens a dialog whose claim button comes back to
 * onClick, which starts GiftClaimThread. The thread replaces gift with the claim result, and
 * GiftClaimHandler shows it.
 */
package com.dalmeza.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dalmeza.app.adapter.GiftAdapter;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.base.BaseFragment;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.model.GiftInfo;
import com.dalmeza.sdk.account.ui.LoginActivity;
import com.yayawanapp.R;

import java.util.ArrayList;

/**
 * 游戏详情界面下的礼包页面: 列出本游戏的礼包, 礼包的领取与礼包中心的领取相同。
 */
public final class GiftsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		DialogInterface.OnClickListener {
	GameInfo game;
	/**
	 * GiftsLoadCallback clears and refills this list; it is passed to the adapter in onCreateView.
	 */
	ArrayList gifts = new ArrayList();
	GiftAdapter adapter;
	ListView listView;
	TextView loadingText;
	TextView noDataText;
	/**
	 * The gift whose dialog was opened last; the claim replaces it with its result.
	 */
	GiftInfo gift;
	/**
	 * Built with the fragment, so it is bound to the looper of the thread creating the fragment,
	 * normally the main thread, where the result dialog must be shown.
	 */
	Handler handler = new GiftClaimHandler(this);

	public static GiftsFragment newInstance(GameInfo game) {
		GiftsFragment fragment = new GiftsFragment();
		// The game also goes into the arguments, as for the other detail pages, so a fragment the
		// system recreates gets it back.
		fragment.game = game;
		Bundle args = new Bundle();
		args.putSerializable("game", game);
		fragment.setArguments(args);
		return fragment;
	}

	public GiftsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the value set in newInstance, so both paths end with the same game.
		game = (GameInfo) getArguments().getSerializable("game");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gifts, container, false);
		listView = (ListView) view.findViewById(R.id.lv_gifts);
		loadingText = (TextView) view.findViewById(R.id.tv_loading);
		noDataText = (TextView) view.findViewById(R.id.tv_nodata);
		adapter = new GiftAdapter(getActivity(), gifts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	/**
	 * The first showing loads the gifts; later ones refit the detail pager to them.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// An empty list is the only sign that loading is needed, so for a game with no gifts
			// the server is asked again on every showing.
			if (gifts.size() == 0) {
				requestParams = new RequestParams();
				httpUtils = new HttpUtils(15000);
				httpUtils.configCurrentHttpCacheExpiry(10000);
				requestParams.addQueryStringParameter("game_id", game.id);
				httpUtils.send(HttpMethod.GET, "http://www.appsite.example/api/game_gifts", requestParams,
						new GiftsLoadCallback(this));
			} else if (listView != null) {
				// Guarded because the hint can arrive before onCreateView sets listView.
				fitListHeight();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * The list sits in the detail's scroll view, so it is given the full height of its rows; the
	 * pager follows once it is laid out.
	 */
	final void fitListHeight() {
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
			// height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three rows of 80 px and a 2 px divider give 240 + 2 × 2 = 244; with no rows the
		// divider count is clamped to 0 and the height is 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
		// A new listener is added on every call; each one removes itself after its first layout.
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new GiftsLayoutListener(this));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The gift is stored here because the dialog's click callback gets no item, and onClick
		// claims this field.
		gift = (GiftInfo) gifts.get(position);
		View giftView = View.inflate(getActivity(), R.layout.gift_dialog, null);
		((TextView) giftView.findViewById(R.id.tv_gift_description)).setText(gift.description);
		((TextView) giftView.findViewById(R.id.tv_gift_time)).setText(gift.startTime + "\n" + gift.endTime);
		((TextView) giftView.findViewById(R.id.tv_gift_howto)).setText(gift.howTo);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(gift.name);
		builder.setView(giftView);
		builder.setPositiveButton("领取", this);
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/**
	 * 领取: 需要已登录的用户; 未登录时打开登录界面, 不领取。
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (AgentApp.user != null) {
			new GiftClaimThread(this, gift).start();
		} else {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
	}

}
