/*
 * Dialog click handler that deletes the file behind one list entry, removes that entry from the
 * fragment's item list and then refreshes the adapter.
 */
package com.dalmeza.app.ui;

import android.content.DialogInterface;

import com.dalmeza.app.model.FileInfo;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ApkListFragment fragment;
	private final FileInfo item;

	DeleteConfirmListener(ApkListFragment fragment, FileInfo item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
				
		// An entry with no file stays in the list, but the adapter is refreshed either way.
		if (item.file != null) {
			item.file.delete();
			fragment.items.remove(item);
		}
		fragment.adapter.notifyDataSetChanged();
	}


}
