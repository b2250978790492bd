/*
 * Shows the download tasks held by AgentApp.downloadManager in a list backed by GameDownAdapter.
 * refresh clears the items list, refills it from the manager and then notifies the adapter. It
 * runs when the view is built, whenever the page becomes visible in its pager, and on every count
 * broadcast received while the fragment is resumed. The receiver is registered in onResume and
 * unregistered in onPause, so count updates stop reaching the list while the fragment is paused.
 */
package com.dalmeza.app.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalmeza.app.adapter.GameDownAdapter;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.base.BaseFragment;
import com.dalmeza.app.receiver.DownloadCountReceiver;
import com.yayawanapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载中页面，列出下载任务及其进度
 */
public final class DownloadListFragment extends BaseFragment {
	/**
	 * Passed to the adapter in onCreateView and refilled in place by refresh, which then calls
	 * notifyDataSetChanged.
	 */
	List items = new ArrayList(); // 下载任务集合
	GameDownAdapter adapter;
	private ListView listView;
	private TextView loadingText; // 加载中提示
	private TextView emptyText; // 无数据时显示的view
	private DownloadCountReceiver countReceiver;

	public static DownloadListFragment newInstance() {
		return new DownloadListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_download_list, container, false);
		listView = (ListView) view.findViewById(R.id.lv_game_list);
		loadingText = (TextView) view.findViewById(R.id.tv_loading);
		emptyText = (TextView) view.findViewById(R.id.tv_nodata);
		// The rows come from the download manager in memory, so nothing is loading.
		loadingText.setVisibility(View.INVISIBLE);
		emptyText.setText("当前没有下载任务");
		adapter = new GameDownAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		emptyText.setVisibility(View.VISIBLE);
		listView.setEmptyView(emptyText);
		refresh();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			refresh();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Copies the manager's rows again, so added, finished and removed downloads and their progress
	 * show. Before onCreateView there is no adapter yet.
	 */
	void refresh() {
		// With no download manager the list is left exactly as it was.
		if (adapter != null && AgentApp.downloadManager != null) {
			items.clear();
			items.addAll(AgentApp.downloadManager.getDownloadInfoList());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered while resumed, like ManageFragment: every count broadcast redraws the list.
		countReceiver = new DownloadCountReceiver();
		IntentFilter filter = new IntentFilter("com.dalmeza.count");
		getActivity().registerReceiver(countReceiver, filter);
		countReceiver.setCountListener(new DownloadListCountListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregisters the receiver made in the last onResume; each resume builds a fresh receiver,
		// so the two calls must stay paired.
		getActivity().unregisterReceiver(countReceiver);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}
}
