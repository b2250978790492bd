/*
 * Holds a category game list as a child GameTypeFragment and passes its own visibility on to it,
 * so the list loads when this page is shown. The child is found or added in onCreate, visibility
 * is passed on from setUserVisibleHint and again in onStart, and four text links open their
 * activities through onClick.
 */
package com.dalmeza.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalmeza.app.base.BaseFragment;
import com.yayawanapp.R;

/**
 * 精选: 礼包中心、活动和开服表、开测表的入口, 下面是一个分类编号的游戏列表,
 * 由页面里的 GameTypeFragment 显示、加载和翻页。
 */
public final class HomeFragment extends BaseFragment implements View.OnClickListener {
	private String type;
	private GameTypeFragment gamesFragment; // 游戏列表

	public static HomeFragment newInstance(String type) {
		HomeFragment fragment = new HomeFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	public HomeFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		type = args != null ? args.getString("type") : "";
		// A restored page already holds its list; a new one adds it once.
		gamesFragment = (GameTypeFragment) getChildFragmentManager().findFragmentById(R.id.fl_home_list);
		if (gamesFragment == null) {
			// The type from the arguments goes to the child list.
			gamesFragment = GameTypeFragment.newInstance(type);
			// commit runs later, but gamesFragment is already set, so the visibility calls below
			// still reach it.
			getChildFragmentManager().beginTransaction().add(R.id.fl_home_list, gamesFragment).commit();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The list's own view exists from here on, and the pager may have shown this page before
		// it was created.
		gamesFragment.setUserVisibleHint(getUserVisibleHint());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		((TextView) view.findViewById(R.id.tv_gift_center)).setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_activitys)).setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_open_servers)).setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_open_tests)).setOnClickListener(this);
		return view;
	}

	/**
	 * The list loads when it is shown, so showing this page shows the list.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint may come before onCreate, while gamesFragment is still null; onStart
		// then passes the value on.
		if (gamesFragment != null) {
			gamesFragment.setUserVisibleHint(isVisibleToUser);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onClick(View v) {
		// An id with no case leaves target null, and nothing is started.
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.tv_gift_center:
			target = FullGiftsListActivity.class;
			break;
		case R.id.tv_activitys:
			target = ActivitysListActivity.class;
			break;
		case R.id.tv_open_servers:
			target = OpenServersActivity.class;
			break;
		case R.id.tv_open_tests:
			target = OpenTestActivity.class;
			break;
		}
		if (target != null) {
			// Each link opens its activity with a plain intent carrying no extras.
			startActivity(new Intent(getActivity(), target));
		}
	}

}
