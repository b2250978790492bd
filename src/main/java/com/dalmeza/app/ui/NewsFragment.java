/*
 * Builds the news screen: a horizontally scrolling radio tab strip over a twelve-page ViewPager.
 * The first page is a NewsListFragment, and the other eleven are GameHowtoFragment instances, each
 * given its own category id. Checking a tab selects its page and scrolls the strip so the tab
 * stays in view. Selecting a page by swipe checks its tab and sets the side menu's touch mode,
 * which in turn runs onCheckedChanged(...) again.
 */
package com.dalmeza.app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalmeza.app.adapter.TabPagerAdapter;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.base.BaseFragment;
import com.yayawanapp.R;

import java.util.ArrayList;

/**
 * Twelve news pages under a horizontally scrolling radio strip. Tab ids, page indexes 0 to 11 and
 * the order of fragments added in onActivityCreated(Bundle) must all match.
 */
public final class NewsFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {
	private RadioButton allNewsRadio;
	private RadioButton focusRadio;
	private RadioButton businessRadio;
	private RadioButton internationalRadio;
	private RadioButton advanceRadio;
	private RadioButton evaluatingRadio;
	private RadioButton activityRadio;
	private RadioButton peopleRadio;
	private RadioButton firmRadio;
	private RadioButton headwareRadio;
	private RadioButton videosRadio;
	private RadioButton clutterRadio;
	private ViewPager pager;
	private ArrayList fragments;
	private WindowManager windowManager;
	private HorizontalScrollView titleScroll;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news, null);
		allNewsRadio = (RadioButton) view.findViewById(R.id.rb_allnews);
		focusRadio = (RadioButton) view.findViewById(R.id.rb_focus);
		this.businessRadio = (RadioButton) view
				.findViewById(R.id.rb_business);
		this.internationalRadio = (RadioButton) view
				.findViewById(R.id.rb_international);
		this.advanceRadio = (RadioButton) view
				.findViewById(R.id.rb_advance);
		this.evaluatingRadio = (RadioButton) view
				.findViewById(R.id.rb_evaluating);
		this.activityRadio = (RadioButton) view
				.findViewById(R.id.rb_activity);
		this.peopleRadio = (RadioButton) view
				.findViewById(R.id.rb_people);
		this.firmRadio = (RadioButton) view
				.findViewById(R.id.rb_firm);
		this.headwareRadio = (RadioButton) view
				.findViewById(R.id.rb_headware);
		this.videosRadio = (RadioButton) view
				.findViewById(R.id.rb_videos);
		this.clutterRadio = (RadioButton) view
				.findViewById(R.id.rb_clutter);
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_title_group);
		pager = (ViewPager) view.findViewById(R.id.vp_game_list);
		// The window manager is kept to read the screen width each time a tab is checked.
		windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		titleScroll = (HorizontalScrollView) view
				.findViewById(R.id.hsv_title_group);
		radioGroup.setOnCheckedChangeListener(this);
		// Checking the first tab runs onCheckedChanged(...) now, while the pager still has no
		// adapter, so the page change has no effect and only the strip scroll runs.
		allNewsRadio.setChecked(true);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// place is the tab's page index; it stays 0 for an unknown id, which scrolls the strip as
		// for the first tab.
		int place = 0;
		switch (checkedId) {
		case R.id.rb_allnews:
			pager.setCurrentItem(0);
			place = 0;
			
			break;
		case R.id.rb_focus:
			pager.setCurrentItem(1);
			place = 1;
			
			break;
		case R.id.rb_business:
			pager.setCurrentItem(2);
			place = 2;
			break;
		case R.id.rb_international:
			pager.setCurrentItem(3);
			place = 3;
			break;
		case R.id.rb_advance:
			pager.setCurrentItem(4);
			place = 4;
			break;
		case R.id.rb_evaluating:
			pager.setCurrentItem(5);
			place = 5;
			break;
		case R.id.rb_activity:
			pager.setCurrentItem(6);
			place = 6;
			break;
		case R.id.rb_people:
			pager.setCurrentItem(7);
			place = 7;
			break;
		case R.id.rb_firm:
			pager.setCurrentItem(8);
			place = 8;
			break;
		case R.id.rb_headware:
			pager.setCurrentItem(9);
			place = 9;
			break;
		case R.id.rb_videos:
			pager.setCurrentItem(10);
			place = 10;
			break;
		case R.id.rb_clutter:
			pager.setCurrentItem(11);
			place = 11;
			break;
		default:
			break;
		}
		// scroll the title strip so that the checked tab stays in view
		int width = windowManager.getDefaultDisplay().getWidth();
		float titleWidth = 10.0F
				+ getResources().getDimension(R.dimen.titlewidth);
		int show = (int) (width / titleWidth);
		// Example: width 720 and tab width 120 give show = 6. Place 11 scrolls to (2 + 11 - 6) *
		// 120 = 840, putting the tab's left edge at 1320 - 840 = 480, the fifth slot. Place 0
		// gives -480, which the scroll view clamps to 0.
		titleScroll.smoothScrollTo(
				(int) ((2 + place - show) * titleWidth), 0);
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
			// setChecked(true) runs onCheckedChanged(...), which asks for this same page again;
			// ViewPager ignores a request for its current page, so no loop follows, but the title
			// strip is still scrolled.
			allNewsRadio.setChecked(true);
			allNewsRadio.performClick();
			// Only the first page opens the menu by a swipe anywhere; no other page does.
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			break;
		case 1:
			focusRadio.setChecked(true);
			focusRadio.performClick();

			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 2:
			businessRadio.setChecked(true);
			businessRadio.performClick();
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 3:
			internationalRadio.setChecked(true);
			internationalRadio.performClick();
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 4:
			advanceRadio.setChecked(true);
			advanceRadio.performClick();
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 5:
			evaluatingRadio.setChecked(true);
			evaluatingRadio.performClick();
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 6:
			activityRadio.setChecked(true);
			activityRadio.performClick();
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 7:
			peopleRadio.setChecked(true);
			peopleRadio.performClick();
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 8:
			firmRadio.setChecked(true);
			firmRadio.performClick();
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 9:
			headwareRadio.setChecked(true);
			headwareRadio.performClick();
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 10:
			videosRadio.setChecked(true);
			videosRadio.performClick();
			AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			break;
		case 11:
			clutterRadio.setChecked(true);
			clutterRadio.performClick();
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fragments = new ArrayList();
		// Each GameHowtoFragment receives its category id as a string and sends it as the id query
		// parameter of its requests.
		fragments.add(NewsListFragment.newInstance("全部"));
		fragments.add(GameHowtoFragment.newInstance("210272711"));
		fragments.add(GameHowtoFragment.newInstance("2759030932"));
		fragments.add(GameHowtoFragment.newInstance("980881731"));
		fragments.add(GameHowtoFragment.newInstance("2188566151"));
		fragments.add(GameHowtoFragment.newInstance("3632233996"));
		fragments.add(GameHowtoFragment.newInstance("2787268113"));
		fragments.add(GameHowtoFragment.newInstance("1267781419"));
		fragments.add(GameHowtoFragment.newInstance("3448048368"));
		fragments.add(GameHowtoFragment.newInstance("4271499744"));
		fragments.add(GameHowtoFragment.newInstance("2093472300"));
		fragments.add(GameHowtoFragment.newInstance("3318017825"));
		// No offscreen limit is set, so the pager's default of one page on each side applies and
		// farther pages lose their views; GameHowtoFragment keeps its items in a field, so a
		// rebuilt view shows them again.
		pager.setAdapter(new TabPagerAdapter(
				getChildFragmentManager(), fragments));
		pager.setOnPageChangeListener(this);
	}
}
