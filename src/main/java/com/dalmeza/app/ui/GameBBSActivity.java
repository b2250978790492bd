/*
 * Shows a game's forum page in an embedded web view with back, forward and reload buttons.
 * initViews reads the GameInfo passed under the "game" extra. initData wires the buttons,
 * configures the WebView, and loads the forum address built from that game's id and type. It adds
 * the signed-in user's uid and token only when AgentApp.user is set. onClick then walks the
 * WebView's history, and back closes the screen once there is no earlier page.
 */
package com.dalmeza.app.ui;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.base.BaseActivity;
import com.dalmeza.app.model.GameInfo;
import com.yayawanapp.R;

public class GameBBSActivity extends BaseActivity {

	WebView webView;
	ProgressBar progressBar;
	private GameInfo game;

	private ImageView backButton;
	private ImageView forwardButton;
	private ImageView reloadButton;

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_gamebbs);
		// The "game" extra is required: initData reads game.id and game.type without a null check
		// when it builds the address.
		game = (GameInfo) getIntent().getSerializableExtra("game");
	}

	@Override
	protected final void initData() {

		backButton = (ImageView) findViewById(R.id.iv_back);
		forwardButton = (ImageView) findViewById(R.id.iv_forward);
		reloadButton = (ImageView) findViewById(R.id.iv_reload);

		webView = (WebView) findViewById(R.id.wv_content);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);

		forwardButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		// Passwords and form input typed into forum pages are not stored by the WebView.
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Caps the application cache at 1024 * 1024 * 12 = 12,582,912 bytes.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 12);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// While this is true, the WebView does not fetch images from the network.
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		webView.setBackgroundColor(Color.WHITE);
		webView.setVisibility(View.VISIBLE);
		webView.requestFocus();
		// Signed in, the request carries uid and token so the forum can identify the user;
		// otherwise only game_id and type are sent.
		if (AgentApp.user != null) {
			String url = "https://passport.leerle.example/api/go_bbs?app_id=YOUR_APP_ID&uid=" + AgentApp.user.uid + "&game_id=" + game.id + "&token=" + AgentApp.user.token + "&type=" + game.type;
			webView.loadUrl(url);
		} else {
			webView.loadUrl("https://passport.leerle.example/api/go_bbs?app_id=YOUR_APP_ID&game_id=" + game.id + "&type=" + game.type);
		}

		webView.setWebViewClient(new BbsUrlClient(this));
		webView.setWebViewClient(new GameBbsPageFinishedClient(this));
		webView.setWebChromeClient(new BbsProgressClient(this));

	}

	@Override
	protected final void initListeners() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Back first steps through pages visited inside the WebView; only with no history left
			// does it close the activity.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.iv_forward:
			// With no forward history the tap does nothing.
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case R.id.iv_reload:
			// Reloads whatever page is current, not necessarily the first forum address.
			webView.reload();
			break;	
		default:
			break;
		}
	}

}
