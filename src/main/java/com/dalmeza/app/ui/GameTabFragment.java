/*
 * Hosts four game list pages in a view pager with a matching row of tab buttons. The pages are
 * built in onActivityCreated, after onCreateView has found the views. Checking a tab moves the
 * pager, swiping to a page checks the matching tab, and only the first page lets the side menu
 * open by swiping. Becoming visible passes visibility on to the current page's fragment.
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

import com.dalmeza.app.adapter.TabPagerAdapter;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.base.BaseFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.yayawanapp.R;

import java.util.ArrayList;

/**
 *游戏分类的Fragment
 */
public final class GameTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener
{
    private RadioButton hotTab;
    private RadioButton newTab;
    private RadioButton subjectTab;
    private RadioButton classTab;
    private ViewPager viewPager;
    /**
     * Page fragments in tab order, set in onActivityCreated.
     */
    private ArrayList fragments;
    LocalActivityManager localActivityManager;

    public GameTabFragment()
    {
        localActivityManager = null;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_game, null);
        hotTab = (RadioButton)view.findViewById(R.id.rb_hot);
        newTab = (RadioButton)view.findViewById(R.id.rb_new);
        subjectTab = (RadioButton)view.findViewById(R.id.rb_subject);
        classTab = (RadioButton)view.findViewById(R.id.rb_class);
        radioGroup = (RadioGroup)view.findViewById(R.id.rg_title_group);
        // viewPager is assigned only here, so onActivityCreated(Bundle) must run after this method or setAdapter
        // fails.
        viewPager = (ViewPager)view.findViewById(R.id.vp_game_list);
        radioGroup.setOnCheckedChangeListener(this);
        // Checking the hot tab after the listener is set fires onCheckedChanged, which moves the
        // pager to page 0; this is why viewPager is found first.
        hotTab.setChecked(true);
        return view;
    }

    @Override
	public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // A new local activity manager is made on each attach, bound to that activity.
        localActivityManager = new LocalActivityManager(activity, true);
    }

    @Override
	public final void setUserVisibleHint(boolean isVisibleToUser)
    {
        // Passes true to the current page's fragment whatever it is given; fragments must already be
        // filled by onActivityCreated(Bundle).
        ((Fragment)fragments.get(viewPager.getCurrentItem())).setUserVisibleHint(true);
    }

    @Override
	public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // Page order must match the tab indices in onPageSelected(int) and onCheckedChanged: hot 0, new 1,
        // subject 2, class 3.
        fragments = new ArrayList();
        // The first page is a type fragment built from a fixed id string.
        fragments.add(GameTypeFragment.newInstance("1089217039"));
        // The second page is a game list whose type is both set on the field and put in the
        // arguments.
        GameListFragment gamelistfragment = new GameListFragment();
        Bundle args = new Bundle();
        args.putString("type", "qing-game");
        gamelistfragment.type = "qing-game";
        gamelistfragment.setArguments(args);
        fragments.add(gamelistfragment);
        fragments.add(SubjectListFragment.newInstance("专题"));
        fragments.add(CategoryFragment.newInstance("分类"));
        // The child fragment manager is used because the pages live inside this fragment.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments));
        // With four pages, a limit of 3 keeps every page alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
    }

    // Syncs the tab buttons with the selected page; only the first page lets the side menu open by swiping
    @Override
    public final void onPageSelected(int position)
    {
        switch (position)
        {
        case 0: 
            // setChecked fires onCheckedChanged, which asks the pager for the page it is already
            // on, so the two listeners do not loop.
            hotTab.setChecked(true);
            hotTab.performClick();
            AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            break;

        case 1: 
            newTab.setChecked(true);
            newTab.performClick();
            AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            break;

        case 2:
            subjectTab.setChecked(true);
            subjectTab.performClick();
            AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            break;

        case 3: 
            classTab.setChecked(true);
            classTab.performClick();
            AgentApp.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            break;

        default:
            break;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Tab ids map to page indices 0 to 3; other ids are ignored.
        switch (checkedId)
        {
        case R.id.rb_hot: 
            viewPager.setCurrentItem(0);
            break;

        case R.id.rb_new: 
            viewPager.setCurrentItem(1);
            break;

        case R.id.rb_subject: 
            viewPager.setCurrentItem(2);
            break;

        case R.id.rb_class: 
            viewPager.setCurrentItem(3);
            break;
        }
    }
}
