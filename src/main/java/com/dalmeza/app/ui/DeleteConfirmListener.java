package com.dalmeza.app.ui;

import android.content.DialogInterface;

import com.dalmeza.app.model.FileInfo;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DownloadListFragment3 fragment;
	private final FileInfo item;

	DeleteConfirmListener(DownloadListFragment3 downloadlistfragment, FileInfo item) {
		fragment = downloadlistfragment;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
				
		if (item.file != null) {
			item.file.delete();
			fragment.items.remove(item);
		}
		fragment.adapter.notifyDataSetChanged();
	}


}
