/*
 * Shows an HTML game in a WebView, with buttons for sharing, opening the game's forum, collecting
 * the game and a popup of game details. initViews takes either a full GameInfo extra or only a
 * "gameid" string. initData then either loads game.downUrl at once or fetches the game by id, sets
 * up the WebView with a JavaScript bridge and a WebViewClient, and initListeners adds the chrome
 * client. The page is swapped for about:blank on pause and reloaded on resume, so the game stops
 * while the screen is hidden.
 */
package com.dalmeza.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.base.BaseActivity;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.sdk.account.ui.LoginActivity;
import com.dalmeza.sdk.account.util.EncodeUtils;
import com.dalmeza.sdk.account.util.RsaEncrypt;
import com.yayawanapp.R;

/**
 * @desc html游戏界面
 */
public class HtmlGameDetailActivity extends BaseActivity {
	TextView gameNameView; // 游戏名witget
	GameInfo game;
	WindowManager windowManager;
	PopupWindow popup;
	ProgressBar progressBar;
	private ImageView shareView; // 游戏分享witget
	private ImageView bbsView; // 游戏论坛witget
	private ImageView collectView; // 收藏按钮witget
	private TextView detailView; // 详情按钮, 在它上方弹出游戏信息
	WebView webView; // 游戏详情展示页面
	/**
	 * Taken from game.id or from the "gameid" extra; the detail fetch and the collect request use
	 * it, so it is set even when game is null.
	 */
	private String gameId;

	// 在指定view上方弹出游戏信息窗口
	static void showGameInfoPopup(HtmlGameDetailActivity activity, View anchor) {
		// Fills the detail layout from activity.game and shows it at full display width and one
		// third of the display height. Needs activity.game and activity.windowManager to be set.
		View popupView = View.inflate(activity.context, R.layout.html_gamedetail_item, null);
		ImageView iconView = (ImageView) popupView.findViewById(R.id.iv_html_img);
		TextView nameView = (TextView) popupView.findViewById(R.id.tv_html_name);
		TextView categoryView = (TextView) popupView.findViewById(R.id.tv_html_category);
		TextView timeView = (TextView) popupView.findViewById(R.id.tv_html_time);
		TextView contentView = (TextView) popupView.findViewById(R.id.tv_html_content);
		com.squareup.picasso.Picasso.with(activity.context).load(activity.game.icon).placeholder(R.drawable.default_icon).into(iconView, null);
		nameView.setText(activity.game.name);
		categoryView.setText("类别 : " + activity.game.category);
		timeView.setText("日期 : " + activity.game.createDate);
		contentView.setText("介绍 : " + activity.game.description);
		activity.popup = new PopupWindow(popupView, activity.windowManager.getDefaultDisplay().getWidth(),
				activity.windowManager.getDefaultDisplay().getHeight() / 3);
		activity.popup.setFocusable(true);
		activity.popup.setOutsideTouchable(true);
		// PopupWindow dismisses on outside touches only when it has a background, so an empty
		// BitmapDrawable is set.
		activity.popup.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Subtracting the popup height puts its bottom edge on the anchor's top edge: on a
		// 1920-pixel-tall display the popup is 640 tall, so an anchor at y=1800 places it at
		// y=1160.
		activity.popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - activity.popup.getHeight());
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_html_game_detail);
		if(getIntent().hasExtra("game")) {
			game = (GameInfo) getIntent().getSerializableExtra("game");
			gameId = game.id;
		} else {
			gameId = getIntent().getStringExtra("gameid");
		}
	}

	@Override
	protected final void initData() {
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		imageView     = (ImageView) findViewById(R.id.iv_back);
		gameNameView = (TextView) findViewById(R.id.tv_game_name1);
		bbsView       = (ImageView) findViewById(R.id.iv_game_bbs);
		collectView   = (ImageView) findViewById(R.id.iv_game_collect);
		shareView     = (ImageView) findViewById(R.id.iv_game_share);
		webView   	  = (WebView) findViewById(R.id.hwv_webview);
		detailView = (TextView) findViewById(R.id.tv_down1);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		imageView.setOnClickListener(this);
		bbsView.setOnClickListener(this);
		collectView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		detailView.setOnClickListener(this);
		
		// 没有游戏数据则联网进行请求，否则直接加载url
		if(game==null) {
			// 加载游戏数据
			requestParams = new RequestParams();
			// 15-second timeout; GET responses are cached for 10 seconds, so reopening the same id
			// within that window can reuse the earlier response.
			httpUtils     = new HttpUtils(15000);
			httpUtils.configCurrentHttpCacheExpiry(10000);
			requestParams.addQueryStringParameter("id", gameId);
			// HtmlGameDetailLoadCallback receives the response; until game is assigned, onResume
			// does not reload and the buttons that read game cannot work.
			httpUtils.send(HttpMethod.GET, "http://www.gamehub.example/api/game_view",requestParams, new HtmlGameDetailLoadCallback(this));			
		} else {
			gameNameView.setText(game.name);
			webView.loadUrl(game.downUrl);
		}
		
		// 网页设置
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// 12 * 1024 * 1024 = 12,582,912 bytes of app cache, kept in the app's private "cache"
		// directory.
		webView.getSettings().setAppCacheMaxSize(12 * 1024 * 1024);
        webView.getSettings().setAppCachePath(getDir("cache", Context.MODE_PRIVATE).getPath());
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setBuiltInZoomControls(false);
		// Android 4.2 (API 17) 起只向页面暴露带注解的方法
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposes this activity to page scripts under the name JSInterface; below API 17 no
			// bridge is added, so pages there cannot call into the activity.
			webView.addJavascriptInterface(this, "JSInterface");
		}
		webView.setWebViewClient(new HtmlGameWebViewClient(this));
	}

	@Override
	protected final void initListeners() {
		webView.setWebChromeClient(new HtmlGameChromeClient(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_down1:
			// Adds game_id to the current requestParams and hands the response, along with the
			// tapped view, to HtmlGameContentCallback; game must be non-null here.
			requestParams.addQueryStringParameter("game_id", game.id);
			httpUtils.send(HttpMethod.GET, "http://www.gamehub.example/api/qinggames_info", requestParams, new HtmlGameContentCallback(this, v));
			break;
		case R.id.iv_game_share:
			// 系统分享
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, "我正在星河手机游戏玩"+game.name+",你也跟我一起来玩吧! 游戏地址: "+game.downUrl);
			startActivity(Intent.createChooser(shareIntent, "选择分享"));
			break;
		case R.id.iv_game_collect:
			// 判断用户是否已经登陆
			if(AgentApp.user == null) {
				startActivity(new Intent(context, LoginActivity.class));
			} else {
				// 发送收藏游戏请求
				requestParams = new RequestParams();
				httpUtils     = new HttpUtils(15000);
				httpUtils.configCurrentHttpCacheExpiry(10000);
				// uid, token, game id and app id are joined as key=value pairs, then
				// RSA-encrypted, hex-encoded and sent as the single "data" parameter.
				String userString = "uid=" + AgentApp.user.uid + "&" + "token="+ AgentApp.user.token + "&game_id=" + gameId + "&app_id=YOUR_APP_ID";
				try {
					requestParams.addQueryStringParameter("data",EncodeUtils.bytesToHex(RsaEncrypt.encrypt(userString.getBytes())));
				} catch (Exception e) {
					// If encryption throws, the trace is printed and the POST still goes out
					// without a data parameter.
					e.printStackTrace();
				}
				httpUtils.send(HttpMethod.POST, "http://passport.gamehub.example/api/add_gamecollect",requestParams, new HtmlGameToastCallback(this));
			}
			break;
		case R.id.iv_game_bbs:
			Intent intent = new Intent(context, GameBBSActivity.class);
			// The forum screen gets the whole GameInfo, which is null when this screen was opened
			// by id and game has not yet been assigned.
			intent.putExtra("game", game);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		webView.stopLoading();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		// A blank page stops the running game while the activity is hidden; onResume looks for
		// this URL to decide whether to reload.
		webView.loadUrl("about:blank");
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 离开时换成了空白页, 回来时重新打开游戏
		if (game != null && "about:blank".equals(webView.getUrl())) {
			webView.loadUrl(game.downUrl);
		}
	}
}
