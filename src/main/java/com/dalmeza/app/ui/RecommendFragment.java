/*
 * Hosts four tab pages in a ViewPager and keeps them in step with a row of radio buttons in both
 * directions. Checking a button moves the pager, and settling on a page checks the matching
 * button. The pages are built in onActivityCreated, which relies on onCreateView having already
 * found the pager and the buttons. Only the first page lets the shared sliding menu take touches
 * over the full screen; the others set touch mode to none, so swipes there are left to the pager.
 * Visibility hints go to whichever page is current.
 */
package com.dalmeza.app.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalmeza.app.adapter.TabPagerAdapter;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.base.BaseFragment;
import com.dalmeza.app.widget.OnFooterRefreshListener;
import com.dalmeza.app.widget.OnScrollListener;
import com.yayawanapp.R;

import java.util.ArrayList;

public final class RecommendFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, OnFooterRefreshListener, OnScrollListener {
	LocalActivityManager localActivityManager = null;
	private ArrayList fragments;
	private RadioButton hotButton;
	private RadioButton mustPlayButton;
	private RadioButton newButton;

	private RadioButton selectionButton;
	private RadioGroup tabGroup;
	private ViewPager viewPager;

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each radio id to its page index: selection 0, new 1, hot 2, must-play 3. The
		// current-item check skips the pager call when the page already matches, which is the case
		// when onPageSelected has checked the button itself.
		switch (checkedId) {
			case R.id.rb_selection_top:
				if (viewPager.getCurrentItem() != 0) {
					viewPager.setCurrentItem(0);
				}
				return;
			case R.id.rb_new_top:
				if (viewPager.getCurrentItem() != 1) {
					viewPager.setCurrentItem(1);
				}
				return;
			case R.id.rb_hot_top:
				if (viewPager.getCurrentItem() != 2) {
					viewPager.setCurrentItem(2);
				}
				return;
			case R.id.rb_mustplay_top:
				if (viewPager.getCurrentItem() != 3) {
					viewPager.setCurrentItem(3);
				}
				return;
			default:
				break;
		}
	}

  @Override
  public final void onClick(View view) {
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recommend, null);

		selectionButton = (RadioButton) view.findViewById(R.id.rb_selection_top);
		newButton = (RadioButton) view.findViewById(R.id.rb_new_top);
		hotButton = (RadioButton) view.findViewById(R.id.rb_hot_top);
		mustPlayButton = (RadioButton) view.findViewById(R.id.rb_mustplay_top);
		tabGroup = (RadioGroup) view.findViewById(R.id.rg_title_group_top);
		viewPager = (ViewPager) view.findViewById(R.id.vp_game_list);

		// Only the group listener is wired here, because the pager's adapter and page listener are
		// set later, in onActivityCreated.
		tabGroup.setOnCheckedChangeListener(this);
		return view;
	}

	@Override
	public final void onFooterRefresh() {
	}

	// Keeps the tab buttons and the sliding menu's touch mode in step with the pager page.
	@Override
	public final void onPageSelected(int position) {
		switch (position) {
			case 0:
				selectionButton.setChecked(true);
				selectionButton.performClick();
				AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				return;
			case 1:
				newButton.setChecked(true);
				newButton.performClick();
				AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				return;
			case 2:
				hotButton.setChecked(true);
				hotButton.performClick();
				AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				return;
			case 3:
				mustPlayButton.setChecked(true);
				mustPlayButton.performClick();
				AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				return;
		}
		
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Page order must match the indices used in onCheckedChanged and onPageSelected:
		// HomeFragment at 0, then three GameTypeFragment pages.
		fragments = new ArrayList();
		fragments.add(HomeFragment.newInstance("123981802"));
		fragments.add(GameTypeFragment.newInstance("663218061"));
		fragments.add(GameTypeFragment.newInstance("1089217039"));
		fragments.add(GameTypeFragment.newInstance("3413831835"));
		viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(this);
		// A limit of 3 with four pages keeps every page alive once it has been created, so
		// switching tabs does not rebuild them.
		viewPager.setOffscreenPageLimit(3);
		// Checking the first button fires onCheckedChanged, which finds the pager already on page
		// 0 and does nothing.
		selectionButton.setChecked(true);
	}

    /**
     * Forwards the hint only to the page at the current pager index. It reads fragments and
     * viewPager, which are assigned in onActivityCreated and onCreateView.
     */
    @Override
    public final void setUserVisibleHint(boolean visible) {
			((Fragment) fragments.get(viewPager.getCurrentItem())).setUserVisibleHint(visible);
		}
}
