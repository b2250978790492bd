/*
 * Shows the shared AgentApp.installedGames list on a page built from the download list layout, and
 * offers uninstalling on a long press. This fragment never fills the list: becoming visible only
 * notifies the adapter, so it redraws from the shared list. A long press takes the pressed
 * FileInfo and opens a confirm dialog whose buttons go to UninstallCancelListener and
 * UninstallConfirmListener, both given this fragment.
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

import com.dalmeza.app.adapter.InstalledListAdapter;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.base.BaseFragment;
import com.dalmeza.app.model.FileInfo;
import com.yayawanapp.R;

/**
 * 程序页面，长按可卸载游戏
 */
public final class InstalledListFragment extends BaseFragment implements
		AdapterView.OnItemLongClickListener {

	/**
	 * Lists the games in the shared AgentApp.installedGames list. A long press on an entry offers to
	 * uninstall it.
	 */
	private ListView listView;
	InstalledListAdapter adapter;
	private TextView loadingText;
	private TextView emptyText;
	/**
	 * Set in onAttach. It is used for the confirm dialog and for the uninstall call.
	 */
	Context context;

	public static InstalledListFragment newInstance() {
		return new InstalledListFragment();
	}

	public InstalledListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the download list layout, so the ids lv_game_list, tv_loading and tv_nodata are
		// the same ones DownloadListFragment uses.
		View view = inflater.inflate(R.layout.fragment_download_list,
				container, false);
		listView = (ListView) view.findViewById(R.id.lv_game_list);
		loadingText = (TextView) view.findViewById(R.id.tv_loading);
		emptyText = (TextView) view.findViewById(R.id.tv_nodata);
		loadingText.setText("正在查询已安装的游戏");
		// No query runs here, so the loading text is hidden straight away.
		loadingText.setVisibility(View.INVISIBLE);
		emptyText.setText("未查询到任何相关游戏");
		// The adapter wraps the shared AgentApp.installedGames list itself. Changes made to that
		// list elsewhere show up on the next notifyDataSetChanged.
		adapter = new InstalledListAdapter(context,AgentApp.installedGames);
		listView.setAdapter(adapter);
		// Only long presses are handled; a plain tap on a row does nothing here.
		listView.setOnItemLongClickListener(this);
		emptyText.setVisibility(View.VISIBLE);
		// The empty text takes the list's place whenever the adapter has no rows.
		listView.setEmptyView(emptyText);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so context is already set when the adapter and the
		// dialogs use it.
		context = activity;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// This can run before onCreateView has created the adapter, hence the null check.
			if (adapter != null) {
				// Redraws from installedGames as it is now, picking up changes made while the page
				// was hidden.
				adapter.notifyDataSetChanged();
			}
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Asks for confirmation before uninstalling the long-pressed game.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The dialog is built on the context saved in onAttach.
		builder.setTitle("卸载程序");
		builder.setMessage("确定卸载该游戏");
		// The position indexes installedGames directly, since this list has no header row. The entry
		// is captured for the confirm listener.
		final FileInfo game = (FileInfo) AgentApp.installedGames.get(position);
		builder.setNegativeButton("取消", new UninstallCancelListener(this));
		// The confirm listener receives the FileInfo itself rather than the position.
		builder.setPositiveButton("确定", new UninstallConfirmListener(this, game));
		builder.create().show();
		// Returning false reports the long press to the AdapterView as not consumed.
		return false;
	}

}
