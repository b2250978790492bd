/*
 * Shows one game's detail screen: header info, a screenshot grid, a three-tab pager, and buttons
 * for forum, favourite, share and download. initViews takes either a full GameInfo under "game" or
 * only an id under "gameid". initData sizes the screenshot cells from the screen, restores the
 * download label from the download manager's state, and requests the game details by id for
 * GameDetailLoadCallback. The static initPages builds the pages from game, so game and the views
 * found in initData must already be set. Tabs and pager keep each other in step, and the download
 * label's text doubles as the state that onClick branches on.
 */
package com.dalmeza.app.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dalmeza.app.adapter.TabPagerAdapter;
import com.dalmeza.app.apk.DownloadSettings;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.base.BaseActivity;
import com.dalmeza.app.download.DownloadInfo;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.parser.ResponseParser;
import com.dalmeza.app.widget.MyScrollView;
import com.dalmeza.app.widget.OnFooterRefreshListener;
import com.dalmeza.sdk.account.ui.LoginActivity;
import com.dalmeza.sdk.account.util.EncodeUtils;
import com.dalmeza.sdk.account.util.RsaEncrypt;
import com.yayawanapp.R;

import java.util.ArrayList;

/**
 * 游戏详情
 */
public class GameDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, OnFooterRefreshListener {

	/**
	 * Always set by initViews; when the activity is started with only "gameid", game stays null
	 * from initViews and this id is all that is known.
	 */
	private String gameId;
	GameInfo game;
	ImageView iconImage;
	TextView titleText;
	TextView nameText;
	TextView categoryText;
	TextView sizeText;
	TextView downloadNumText;
	GameInfoFragment baseInfoFragment;

	WindowManager windowManager;
	RatingBar ratingBar;
	ViewPager viewPager;
	private RadioGroup tabGroup;
	RadioButton baseInfoTab;
	private RadioButton strategyTab;
	private RadioButton giftsTab;
	GridView imageGrid;
	/**
	 * Query suffix for screenshot URLs; initData replaces this default on every path.
	 */
	String imageSuffix = "?imageView/1/w/180/h/300/q/100";
	/**
	 * Derived in initData as itemWidth * 5 / 3, matching the height in imageSuffix.
	 */
	int itemHeight;
	int itemWidth;

	private ImageView shareButton;
	ArrayList fragments;
	private ImageView bbsButton;
	private TextView downloadButtonText;
	LinearLayout screenshotLayout;
	private RelativeLayout headLayout;
	private RelativeLayout gameInfoLayout;
	private DownloadInfo downloadInfo;
	private ImageView collectButton;
	private MyScrollView scrollView;
	ProgressBar progressBar;
	FragmentManager fragmentManager;

	/**
	 * 创建详情页的三个分页并绑定到ViewPager
	 */
	static void initPages(GameDetailActivity activity) {
		// List order fixes the page indexes 0, 1, 2 that onCheckedChanged and onPageSelected map
		// to the three tabs.
		activity.fragments = new ArrayList();
		activity.baseInfoFragment = GameInfoFragment.newInstance(activity.game);
		activity.fragments.add(activity.baseInfoFragment);
		activity.fragments.add(StrategyFragment.newInstance(activity.game));
		activity.fragments.add(GiftsFragment.newInstance(activity.game));
		TabPagerAdapter pagerAdapter = new TabPagerAdapter(activity.fragmentManager, activity.fragments);
		activity.viewPager.setAdapter(pagerAdapter);
		activity.viewPager.setOnPageChangeListener(activity);
		// With three pages, a limit of 3 keeps every page alive, so switching tabs does not
		// recreate a fragment.
		activity.viewPager.setOffscreenPageLimit(3);
		// Checking the tab fires onCheckedChanged, which moves the pager to page 0.
		activity.baseInfoTab.setChecked(true);
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_game_detail);
		if (getIntent().hasExtra("game")) {
			game = (GameInfo) getIntent().getSerializableExtra("game");
			gameId = game.id;
		} else {
			gameId = getIntent().getStringExtra("gameid");
		}
	}

	@Override
	protected final void initListeners() {

	}

	@Override
	protected final void initData() {

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辨率
		float density = dm.density;
		// High-density screens get three cells per row, others five. Example: 720 px wide at 320
		// dpi and density 2.0 gives itemWidth 240 and suffix w/240/h/400. At 600 px and 160 dpi it
		// gives 120 and h/200.
		if (dm.densityDpi >= 240 && density >= 1.5) {
			itemWidth = width / 3;
			imageSuffix = "?imageView/1/w/" + width / 3 + "/h/" + width / 3 * 5 / 3 + "/q/100";
		} else {
			itemWidth = width / 5;
			imageSuffix = "?imageView/1/w/" + width / 5 + "/h/" + width / 5 * 5 / 3 + "/q/100";
		}

		// Narrow screens always use three columns whatever their density: 480 px gives 160 wide
		// and 160 * 5 / 3 = 266 high with integer division.
		if (width <= 480) {
			itemWidth = width / 3;
			imageSuffix = "?imageView/1/w/" + width / 3 + "/h/" + width / 3 * 5 / 3 + "/q/100";
		}

		itemHeight = itemWidth * 5 / 3;
		// The emoji map is parsed only while it is empty. A parse failure is just printed, leaving
		// it empty so the next initData tries again.
		if (AgentApp.emojiMap.size() == 0) {
			try {
				AgentApp.emojiMap = ResponseParser.parseEmojiMap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		imageView = (ImageView) findViewById(R.id.iv_back);
		nameText = (TextView) findViewById(R.id.tv_game_name);
		titleText = (TextView) findViewById(R.id.tv_game_name1);

		iconImage = (ImageView) findViewById(R.id.iv_game_icon);
		categoryText = (TextView) findViewById(R.id.tv_game_category);
		sizeText = (TextView) findViewById(R.id.tv_game_size);
		downloadNumText = (TextView) findViewById(R.id.tv_game_downnum);

		bbsButton = (ImageView) findViewById(R.id.iv_game_bbs);
		collectButton = (ImageView) findViewById(R.id.iv_game_collect);
		shareButton = (ImageView) findViewById(R.id.iv_game_share);

		ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
		viewPager = (ViewPager) findViewById(R.id.vp_game_list);
		imageGrid = (GridView) findViewById(R.id.gv_images);
		screenshotLayout = (LinearLayout) findViewById(R.id.ll_liear);

		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		tabGroup = (RadioGroup) findViewById(R.id.rg_title_group);
		baseInfoTab = (RadioButton) findViewById(R.id.rb_baseinfo);
		strategyTab = (RadioButton) findViewById(R.id.rb_strategy);
		giftsTab = (RadioButton) findViewById(R.id.rb_gifts);
		downloadButtonText = (TextView) findViewById(R.id.tv_down1);
		scrollView = (MyScrollView) findViewById(R.id.msv_content);
		headLayout = (RelativeLayout) findViewById(R.id.rl_head);
		gameInfoLayout = (RelativeLayout) findViewById(R.id.rl_game_info);
		scrollView.setOnFooterRefreshListener(this);
		fragmentManager = getSupportFragmentManager();
		tabGroup.setOnCheckedChangeListener(this);
		imageView.setOnClickListener(this);
		bbsButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		downloadButtonText.setOnClickListener(this);
		imageGrid.setOnItemClickListener(this);
		// A null state means the manager has no record for this game, and the label keeps the text
		// the layout gives it.
		HttpHandler.State state = AgentApp.downloadManager.getState(gameId);
		if (state != null) {
			switch (state) {
			// The label names the next action: waiting shows "wait", started or loading show
			// "pause", failed or stopped show "continue", anything else "download".
			case WAITING:
				downloadButtonText.setText("等待");
				break;
			case STARTED:
				downloadButtonText.setText("暂停");
				break;
			case LOADING:
				downloadButtonText.setText("暂停");
				break;
			case FAILURE:
				downloadButtonText.setText("继续");
				break;
			case STOPPED:
				downloadButtonText.setText("继续");
				break;
			default:
				downloadButtonText.setText("下载");
				break;
			}
		}
		requestParams = new RequestParams();
		// 15 s timeout; GET responses are cached for 10 s, so reopening the screen quickly may
		// reuse the last reply.
		httpUtils = new HttpUtils(1000 * 15);
		httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
		requestParams.addQueryStringParameter("id", gameId);
		httpUtils.send(HttpMethod.GET, "http://www.leerle.example/api/game_view", requestParams, new GameDetailLoadCallback(this));
	}

	public final void setPagerHeight(int height) {
		// Only the height of the pager's existing layout params changes; setting them again makes
		// the new height take effect in layout.
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		params.height = height;
		viewPager.setLayoutParams(params);
	}

	/**
	 * 截图浏览后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 comes back from the screenshot viewer started in onItemClick, with the
		// last viewed "index"; the grid scrolls to that screenshot.
		if (resultCode == 1) {
			int index = data.getIntExtra("index", 0);
			imageGrid.setSelection(index);
		}
	}

	@Override
	public final void onPageSelected(int index) {
		// Target is just below the head and info blocks plus one screenshot row, less 20 px.
		// Example: heights 100 and 200 with itemHeight 400 give 680.
		int scrollToY = headLayout.getHeight() + gameInfoLayout.getHeight() + itemHeight - 20;

		switch (index) {
		case 0:
			// Checking the tab feeds back into onCheckedChanged, which asks the pager for this
			// same index.
			baseInfoTab.setChecked(true);
			baseInfoTab.performClick();
			scrollView.scrollTo(0, scrollToY);
			break;
		case 1:
			strategyTab.setChecked(true);
			strategyTab.performClick();
			scrollView.scrollTo(0, scrollToY);
			break;
		case 2:
			giftsTab.setChecked(true);
			giftsTab.performClick();
			scrollView.scrollTo(0, scrollToY);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Tab ids map to the page order built in initPages: base info 0, strategy 1, gifts 2.
		switch (checkedId) {
		case R.id.rb_baseinfo:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rb_strategy:
			viewPager.setCurrentItem(1);
			break;
		case R.id.rb_gifts:
			viewPager.setCurrentItem(2);
			break;
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_game_bbs:
			Intent intent = new Intent(context, GameBBSActivity.class);
			// The forum screen builds its address from this game object.
			intent.putExtra("game", game);
			startActivity(intent);
			break;
		case R.id.iv_game_collect:
			// Without a signed-in user nothing is sent; the login screen opens instead.
			if (AgentApp.user == null) {
				startActivity(new Intent(context, LoginActivity.class));
			} else {

				requestParams = new RequestParams();
				httpUtils = new HttpUtils(1000 * 15);
				httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
				// The collect parameters are RSA-encrypted, hex-encoded and sent as one "data"
				// query parameter. If encryption throws, the error is only printed and the request
				// still goes out without it.
				String params = "uid=" + AgentApp.user.uid + "&token=" + AgentApp.user.token + "&game_id=" + gameId + "&app_id=YOUR_APP_ID";

				try {
					requestParams.addQueryStringParameter("data", EncodeUtils.bytesToHex(RsaEncrypt.encrypt(params.getBytes())));
				} catch (Exception e) {
					e.printStackTrace();
				}
				httpUtils.send(HttpMethod.POST, "http://passport.leerle.example/api/add_gamecollect", requestParams, new GameCollectCallback(this));

			}

			break;
		case R.id.tv_down1:

			// 判断是否允许非wifi网络下下载
			try {
				// The network setting gates every download action; when it refuses, only a toast
				// is shown and the label is unchanged.
				if (DownloadSettings.getInstance(context).canDownloadNow()) {
					// Looks up any existing record so pause and resume act on it; starting a new
					// download replaces it with the new record.
					downloadInfo = AgentApp.downloadManager.contains(gameId);
					// The label's current text selects the action: "download" starts, "pause" or
					// "wait" stops, "continue" resumes. Each then relabels the button with its
					// next action.
					if ("下载".equals(downloadButtonText.getText())) {
						downloadInfo = AgentApp.downloadManager.addNewDownload(game, true, true, AgentApp.getCallBackManager(context));
						downloadButtonText.setText("暂停");
					} else if ("暂停".equals(downloadButtonText.getText()) || "等待".equals(downloadButtonText.getText())) {
						if (downloadInfo != null) {
							AgentApp.downloadManager.stopDownload(downloadInfo);
						}
						downloadButtonText.setText("继续");
					} else if ("继续".equals(downloadButtonText.getText())) {
						if (DownloadSettings.getInstance(context).canDownloadNow()) {
							if (downloadInfo != null) {
								AgentApp.downloadManager.resumeDownload(downloadInfo, AgentApp.getCallBackManager(context));
							}
							downloadButtonText.setText("暂停");
						} else {
							Toast.makeText(context, "当前设置不允许非WiFi网络下下载", Toast.LENGTH_SHORT).show();
						}

					}
					// Broadcast after every allowed tap, whichever branch ran.
					context.sendBroadcast(new Intent().setAction("com.dalmeza.count"));
				} else {
					Toast.makeText(context, "当前设置不允许非WiFi网络下下载", Toast.LENGTH_SHORT).show();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		case R.id.iv_game_share:
			// Opens the system share chooser with plain text naming the game and a link built from
			// its shortName.
			Intent intentShare = new Intent(Intent.ACTION_SEND);
			intentShare.setType("text/plain");
			intentShare.putExtra(Intent.EXTRA_TEXT, "我正在乐尔乐玩手机游戏玩" + game.name + ",你也跟我一起来玩吧! 下载地址: http://m.leerle.example/game/" + game.shortName);
			startActivity(Intent.createChooser(intentShare, "选择分享"));
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Passes the full screenshot list and the tapped position; the viewer reports back through
		// onActivityResult.
		Intent intent = new Intent(context, ImageShowActivity.class);
		intent.putExtra("images", game.screenshots);
		intent.putExtra("index", position);
		startActivityForResult(intent, 0);

	}

	@Override
	public final void onFooterRefresh() {
		// Footer pulls load more comments only while the base-info page is showing; on other pages
		// they do nothing.
		if (viewPager.getCurrentItem() == 0) {
			if (baseInfoFragment != null) {
				baseInfoFragment.loadDiscuss();
			}
		}
	}

}
