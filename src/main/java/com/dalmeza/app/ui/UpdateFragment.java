/*
 * Shows the shared AgentApp.pendingUpdates list through an UpdateAdapter, with an empty-state text
 * shown while the list has no rows. The fragment never fetches data itself. Each time it becomes
 * visible it re-notifies the adapter, so changes made to the shared list elsewhere reach the
 * screen.
 */
package com.dalmeza.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalmeza.app.adapter.UpdateAdapter;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.base.BaseFragment;
import com.yayawanapp.R;

/**
 * 更新页面，列出有新版本的游戏
 */
public final class UpdateFragment extends BaseFragment {
	private ListView listView;
	/**
	 * Package-visible, and null until onCreateView runs.
	 */
	UpdateAdapter adapter;
	private TextView loadingText; // 加载中提示
	private TextView emptyText; // 无数据时显示的view

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_download_list, container, false);
		listView = (ListView) view.findViewById(R.id.lv_game_list);
		loadingText = (TextView) view.findViewById(R.id.tv_loading);
		emptyText = (TextView) view.findViewById(R.id.tv_nodata);
		// The splash fills AgentApp.pendingUpdates, so nothing is loading here.
		loadingText.setVisibility(View.INVISIBLE);
		emptyText.setText("当前没有可更新的游戏");
		// The adapter wraps the shared list itself; notifyDataSetChanged shows its later changes.
		adapter = new UpdateAdapter(getActivity(), AgentApp.pendingUpdates);
		listView.setAdapter(adapter);
		emptyText.setVisibility(View.VISIBLE);
		// From here on the ListView controls emptyText's visibility, showing it only while the
		// adapter is empty.
		listView.setEmptyView(emptyText);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// This can run before onCreateView has created the adapter, hence the null check.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}
}
