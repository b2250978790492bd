package com.dalmeza.app.ui;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final DownloadListFragment3 fragment;

	DeleteCancelListener(DownloadListFragment3 downloadListfragment) {
		fragment = downloadListfragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}


}
