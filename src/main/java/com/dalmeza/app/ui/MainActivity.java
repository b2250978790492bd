/*
 * Hosts the app's five main tabs as fragments switched by a radio group, plus a left sliding menu
 * holding SettingFragment. initData creates the shared download manager and the installed and
 * updatable package lists once per process, binds the views, shows the download-plus-update count
 * and builds the sliding menu. initListeners then picks the starting tab. onStart registers a
 * DownloadCountReceiver whose listeners update this screen, and the back key needs two presses
 * within two seconds to exit. Tab fragments are created on first selection and are only hidden and
 * shown after that.
 */
package com.dalmeza.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalmeza.app.apk.CacheFileStore;
import com.dalmeza.app.apk.PackageUtils;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.base.BaseActivity;
import com.dalmeza.app.download.DownloadService;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.model.IdName;
import com.dalmeza.app.parser.ResponseParser;
import com.dalmeza.app.receiver.DownloadCountReceiver;
import com.yayawanapp.R;

import java.util.List;

/**
 * @desc 主窗体界面
 */
@SuppressLint("NewApi") 
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	private Fragment recommendFragment; // 推荐游戏视图
	private Fragment gameFragment;      // 游戏分类视图
	private Fragment newsFragment;      // 游戏资讯视图
	private Fragment bbsFragment;       // 游戏论坛视图
	private Fragment manageFragment;    // 下载管理视图
	private android.support.v4.app.FragmentManager fragmentManager;      // 管理视图集合对象
	private RadioGroup menuGroup; // 主菜单单选群组对象
	private RadioButton recommendButton; // 推荐游戏按钮
	private RadioButton gameButton;      // 游戏分类按钮
	private RadioButton newsButton;      // 游戏资讯按钮
	private RadioButton bbsButton;       // 游戏论坛按钮
	private RadioButton manageButton;    // 下载管理按钮
	private ImageView leftSideView; // 左侧菜单ImageView对象
	private EditText searchView; // 搜索框editview对象
	private ImageView twoCodeView; // 二维码按钮
	private SlidingMenu slidingMenu; // 侧滑窗口对象
	private android.support.v4.app.FragmentTransaction transaction; // fragment事务管理对象
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * always shows it.
	 */
	private long lastBackPressTime = 0;  // 上次按返回键的时间记录
	private static boolean firstRun = true;
	private DownloadCountReceiver receiver;

	TextView countView; // 下载与更新总数
	/**
	 * Hides each tab fragment already created, then notifies every fragment the manager holds.
	 */
	private void hideFragments(android.support.v4.app.FragmentTransaction transaction){
		if(recommendFragment != null){
			transaction.hide(recommendFragment);
		}
		if(gameFragment != null){
			transaction.hide(gameFragment);
		}
		if(newsFragment != null){
			transaction.hide(newsFragment);
		}
		if(bbsFragment != null){
			transaction.hide(bbsFragment);
		}
		if(manageFragment != null){
			transaction.hide(manageFragment);
		}
		
		// Calls a public no-argument onActivityPause on each fragment by reflection, including the
		// menu's SettingFragment; fragments without that method are skipped because the exception
		// is swallowed.
		List<Fragment> fragments = fragmentManager.getFragments();
		if (null != fragments) {
			for (Fragment fragment : fragments) {
				try {
					fragment.getClass().getMethod("onActivityPause").invoke(fragment);
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_main);
	}
	
	@Override
	protected final void initData() {
		// 启动下载管理及加载安装包信息
		if(AgentApp.downloadManager == null) {
			AgentApp.downloadManager = DownloadService.getDownloadManager(context);
			// 加载本地安装包信息
			IdName idName = CacheFileStore.readEntry("package");
			try {
				AgentApp.installedGames.addAll(PackageUtils.fillVersionInfo(context, ResponseParser.parsePackList(idName.data)));
				AgentApp.pendingUpdates.addAll(PackageUtils.filterUpdatable(PackageUtils.fillVersionInfo(context, ResponseParser.parsePackList(idName.data))));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		menuGroup = (RadioGroup) findViewById(R.id.rg_mainmenu);
		recommendButton = (RadioButton) findViewById(R.id.rb_recommend);
		gameButton = (RadioButton) findViewById(R.id.rb_game);
		newsButton = (RadioButton) findViewById(R.id.rb_news);
		bbsButton =  (RadioButton) findViewById(R.id.rb_bbs);
		manageButton = (RadioButton) findViewById(R.id.rb_manage);
		leftSideView = (ImageView) findViewById(R.id.iv_leftside);
		twoCodeView = (ImageView) findViewById(R.id.iv_two_code);
		searchView = (EditText) findViewById(R.id.et_search);
		countView = (TextView) findViewById(R.id.tv_count);
		int downloadCount = AgentApp.downloadManager.getDownloadInfoListCount();
		int updateCount = AgentApp.pendingUpdates.size();
		// The badge shows the sum: 3 downloads and 2 updates display "5"; when both are zero, the
		// view keeps its layout visibility.
		if(downloadCount != 0 || updateCount != 0) {
			countView.setText(String.valueOf(downloadCount + updateCount));
			countView.setVisibility(View.VISIBLE);
		}
		searchView.setOnClickListener(this);
		leftSideView.setOnClickListener(this);
		twoCodeView.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		slidingMenu     = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.menu_frame);
		// The settings fragment goes into the menu frame under tag "slidingmenu", so it also
		// appears in getFragments and receives onActivityPause.
		fragmentManager.beginTransaction().add(R.id.menu_frame, new SettingFragment(), "slidingmenu").commit();
		AgentApp.slidingMenu = slidingMenu;
	}
	
	@Override
	protected final void initListeners() {
		// Must be registered before either setChecked call below, because setChecked fires
		// onCheckedChanged immediately and that is what creates the first tab.
		menuGroup.setOnCheckedChangeListener(this);
		// 处理通知栏通知点击完操作,跳转到管理中心界面
		if(this.getIntent().hasExtra("notifi")) {
			 // Checking this button runs onCheckedChanged at once, which creates manageFragment,
			 // so the next line can set pendingTab to 1 on it.
			 manageButton.setChecked(true);
			((ManageFragment)manageFragment).pendingTab = 1;
		} else {
			recommendButton.setChecked(true);
		}
	}

	@Override
	public void onBackPressed() {
		// onKeyDown consumes back while the menu is hidden, so this path is reached mainly to
		// close an open menu.
		if(slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each switch uses a new transaction: all existing tabs are hidden, then the chosen one is
		// added on first use or shown again; only the recommend, game and manage tabs get
		// setUserVisibleHint(true) again.
		transaction = fragmentManager.beginTransaction();
    	hideFragments(transaction);
		switch (checkedId) {
		case R.id.rb_recommend:
			if(recommendFragment == null){
				recommendFragment = new RecommendFragment();
				transaction.add(R.id.fragment_container, recommendFragment,"recommend");
			} else {
				transaction.show(recommendFragment);
				recommendFragment.setUserVisibleHint(true);
			}
			// Every tab sets TOUCHMODE_MARGIN, so the menu can be dragged open only from the
			// screen edge.
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			break;
		case R.id.rb_game:
			if(gameFragment == null){
				gameFragment = new GameTabFragment();
				transaction.add(R.id.fragment_container, gameFragment,"game");
			} else {
				transaction.show(gameFragment);
				gameFragment.setUserVisibleHint(true);
			}
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			break;
		case R.id.rb_news:
			if(newsFragment == null){
				newsFragment = new NewsFragment();
				transaction.add(R.id.fragment_container, newsFragment,"news");
			} else {
				transaction.show(newsFragment);
			}
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			break;
		case R.id.rb_bbs:
			if(bbsFragment == null){
				bbsFragment = new BbsFragment();
				transaction.add(R.id.fragment_container, bbsFragment,"bbs");
			} else {
				transaction.show(bbsFragment);
			}
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			break;
		case R.id.rb_manage:
			if(manageFragment == null){
				manageFragment = new ManageFragment();
				transaction.add(R.id.fragment_container, manageFragment,"manage");
			} else {
				transaction.show(manageFragment);
				manageFragment.setUserVisibleHint(true);
			}
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			break;
		}
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		// Runs hideFragments so every fragment gets onActivityPause before the menu, search or
		// scanner screen comes up.
		transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (v.getId()) {
		case R.id.iv_leftside:
			slidingMenu.showMenu();
			break;
		case R.id.et_search:
			startActivity(new Intent(context, SearchActivity.class));
			break;
		case R.id.iv_two_code:
			context.startActivity(new Intent(context, Capture.class));
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onStart, which has always run by this point.
		unregisterReceiver(receiver);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && !slidingMenu.isMenuShowing()) {
			// With a first press at t=10000 ms, a second at 11500 exits (1500 <= 2000), while one
			// at 12500 shows the toast again and restarts the window.
			if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
				// System.exit ends the process, so static state such as AgentApp.downloadManager
				// is rebuilt on the next launch.
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (menuGroup != null) {
			// On resume, only the recommend and game tabs get their visibility hint set again.
			switch (menuGroup.getCheckedRadioButtonId()) {
				case R.id.rb_recommend:
					if (recommendFragment != null) {
						recommendFragment.setUserVisibleHint(true);
					}
					break;
				case R.id.rb_game:
					if (gameFragment != null) {
						gameFragment.setUserVisibleHint(true);
					}
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart can run several times for one instance; unregistering the previous receiver
		// first keeps only one registered.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		receiver = new DownloadCountReceiver();
		IntentFilter intentFilter = new IntentFilter("com.dalmeza.count");
		intentFilter.addAction("com.dalmeza.showdown");
		// Integer.MAX_VALUE places this receiver first among ordered-broadcast receivers for these
		// two actions.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(receiver, intentFilter);
		// BadgeCountListener and MainUpdateListener both get this activity; they are attached just
		// after registration.
		receiver.setCountListener(new BadgeCountListener(this));
		receiver.setUpdateListener(new MainUpdateListener(this));
	}
}
