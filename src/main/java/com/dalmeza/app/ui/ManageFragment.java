/*
 * Builds the management screen: a radio tab strip over a four-page ViewPager, plus two count
 * badges. onCreateView(...) binds the views and seeds the badges from AgentApp, and
 * onActivityCreated(Bundle) creates the child pages. Tab checks and page selections drive each
 * other through onCheckedChanged(...) and onPageSelected(int). Between onResume() and onPause() a
 * DownloadCountReceiver is registered, and its ManageCountListener keeps the badges current.
 */
package com.dalmeza.app.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalmeza.app.adapter.TabPagerAdapter;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.base.BaseFragment;
import com.dalmeza.app.receiver.DownloadCountReceiver;
import com.yayawanapp.R;

import java.util.ArrayList;

/**
 * Hosts four pages in a ViewPager under a radio tab strip. Tab ids, page indexes 0 to 3 and the
 * order of fragments built in onActivityCreated(Bundle) must all agree.
 */
public final class ManageFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {
	private RadioButton installRadio;
	private RadioButton downloadingRadio;
	private RadioButton packageManageRadio;
	private RadioButton updateRadio;
	private ViewPager pager;
	private ArrayList fragments;
	/**
	 * Page to open once the pages are built; only 1 is acted on, and it is reset to 0 after use.
	 */
	public int pendingTab;
	TextView downloadCount;
	TextView updateCount;
	private DownloadCountReceiver countReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_manage, null);
		installRadio = (RadioButton) view.findViewById(R.id.rb_install);
		downloadingRadio = (RadioButton) view
				.findViewById(R.id.rb_downloading);
		packageManageRadio = (RadioButton) view
				.findViewById(R.id.rb_packagemanage);
		updateRadio = (RadioButton) view.findViewById(R.id.rb_update);
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_title_group);
		pager = (ViewPager) view.findViewById(R.id.vp_game_list);
		downloadCount = (TextView) view.findViewById(R.id.tv_count);
		updateCount = (TextView) view.findViewById(R.id.tv_update_count);
		int downloadInfoListCount = AgentApp.downloadManager
				.getDownloadInfoListCount();
		// A zero count leaves the badge at its layout visibility; later changes arrive through
		// ManageCountListener.
		if (downloadInfoListCount != 0) {
			downloadCount.setText(downloadInfoListCount + "");
			downloadCount.setVisibility(View.VISIBLE);
		}
		int pendingUpdateSize = AgentApp.pendingUpdates.size();
		if (pendingUpdateSize != 0) {
			updateCount.setText(pendingUpdateSize + "");
			updateCount.setVisibility(View.VISIBLE);
		}
		radioGroup.setOnCheckedChangeListener(this);
		// Checking the first tab runs onCheckedChanged(...) at once, before
		// onActivityCreated(Bundle) has given the pager an adapter.
		installRadio.setChecked(true);
		return view;
	}

	/**
	 * Whatever the argument, the current child page is told it is visible; fragments is built in
	 * onActivityCreated(Bundle), so this must not run before it.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		((Fragment) fragments.get(pager.getCurrentItem())).setUserVisibleHint(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fragments = new ArrayList();
		fragments.add(InstalledListFragment.newInstance());
		fragments.add(DownloadListFragment.newInstance());
		fragments.add(ApkListFragment.newInstance());
		fragments.add(new UpdateFragment());
		pager.setAdapter(new TabPagerAdapter(
				getChildFragmentManager(), fragments));
		pager.setOnPageChangeListener(this);
		// With four pages, a limit of 3 keeps every page attached whichever one is current.
		pager.setOffscreenPageLimit(3);
		// Jumps to the download page without animation, then clears pendingTab so the jump happens
		// once.
		if (pendingTab == 1) {
			pager.setCurrentItem(1, false);
			pendingTab = 0;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_install:
			// Selecting the page already shown does not fire onPageSelected(int) again, which
			// stops the tab and page handlers from calling each other in a loop.
			pager.setCurrentItem(0);
			break;
		case R.id.rb_downloading:
			pager.setCurrentItem(1);

			break;
		case R.id.rb_packagemanage:
			pager.setCurrentItem(2);

			break;
		case R.id.rb_update:
			pager.setCurrentItem(3);

			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// keeps the title tabs and the side menu's touch mode in step with the page
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			installRadio.setChecked(true);
			installRadio.performClick();
			// Only the first page opens the menu by a swipe anywhere; no other page does.
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			break;
		case 1:
			downloadingRadio.setChecked(true);
			downloadingRadio.performClick();

			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 2:
			packageManageRadio.setChecked(true);
			packageManageRadio.performClick();
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 3:
			updateRadio.setChecked(true);
			updateRadio.performClick();
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new receiver is made on each call and onPause() unregisters it, so the two calls must stay
		// paired.
		this.countReceiver = new DownloadCountReceiver();
		// The action must match what the broadcasting side sends; the highest priority puts this
		// receiver ahead of others for ordered broadcasts.
		IntentFilter filter = new IntentFilter("com.dalmeza.count");
		filter.setPriority(Integer.MAX_VALUE);
		getActivity().registerReceiver(countReceiver, filter);
		this.countReceiver
				.setCountListener(new ManageCountListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Undoes the registration done in onResume(), so badge updates stop while the fragment is
		// paused.
		getActivity().unregisterReceiver(countReceiver);
	}
}
