/*
 * Tab listing the package files found by ApkScanner.listDownloadedApks. The fragment owns the
 * items list and hands it by reference to ApkListAdapter, so every refresh clears and refills that
 * same list and then notifies the adapter. The list loads in onActivityCreated and again whenever
 * the tab turns visible. A long press opens a confirm dialog whose listeners receive this fragment
 * and the chosen FileInfo.
 */
package com.dalmeza.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalmeza.app.adapter.ApkListAdapter;
import com.dalmeza.app.apk.ApkScanner;
import com.dalmeza.app.base.BaseFragment;
import com.dalmeza.app.model.FileInfo;
import com.yayawanapp.R;

import java.util.ArrayList;
import java.util.List;

public final class ApkListFragment extends BaseFragment implements
		AdapterView.OnItemLongClickListener {
	/**
	 * Shared with the adapter: replace its contents, never the list itself, or the adapter keeps
	 * showing the old one.
	 */
	List items = new ArrayList();
	ApkListAdapter adapter;
	private Context context;
	private TextView emptyView;
	private ListView listView;

	public static ApkListFragment newInstance() {
		return new ApkListFragment();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_download_list, container, false);
		listView = (ListView) view.findViewById(R.id.lv_game_list);
		emptyView = (TextView) view.findViewById(R.id.tv_nodata);
		emptyView.setText("当前没有任何安装包");
		adapter = new ApkListAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		return view;
	}
	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void setUserVisibleHint(boolean visible) {
		if (visible) {
			if (adapter != null) adapter.notifyDataSetChanged();
			
			items.clear();
			// 视图和适配器在 onCreateView 里才有
			if (context != null && adapter != null) {
				// Rescanned on each visit, so files added or deleted since the last view appear.
				items.addAll(ApkScanner.listDownloadedApks(context));
				
				adapter.notifyDataSetChanged();
					
				emptyView.setVisibility(View.VISIBLE);
				// Registered as the ListView's empty view, which the ListView then manages against
				// the adapter's count.
				listView.setEmptyView(emptyView);
			}
		}
		super.setUserVisibleHint(visible);
	}
	
	@Override
	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		items.clear();
		// Fills the list after onCreateView has built the adapter, for the first display.
		items.addAll(ApkScanner.listDownloadedApks(getActivity()));
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("删除文件");
		builder.setMessage("确定删除该文件");
		// Final so the confirm listener holds the row picked at press time.
		final FileInfo item = (FileInfo) items.get(position);
		builder.setNegativeButton("取消", new DeleteCancelListener(this));
		builder.setPositiveButton("确定", new DeleteConfirmListener(this, item));
		builder.create().show();
		// Returning false marks the long press as unhandled.
		return false;
	}
}
