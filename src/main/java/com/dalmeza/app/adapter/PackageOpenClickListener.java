/*
 * Click handler for an installed package row's control button. When that button is tapped and
 * shows the expected label, it launches the package named in the FileInfo through PackageUtils.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalmeza.app.apk.PackageUtils;
import com.dalmeza.app.model.FileInfo;
import com.yayawanapp.R;

public final class PackageOpenClickListener implements View.OnClickListener {

	private final InstalledListAdapter adapter;
	private FileInfo pkg;
	private Context context;

	public PackageOpenClickListener(InstalledListAdapter installedListAdapter,Context context, FileInfo model) {
		adapter = installedListAdapter;
		pkg = model;
		this.context = context;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_control:
            TextView control = (TextView) v;
            // Any exception from the text check or the launch is caught and only printed, so a
            // failed launch leaves the row unchanged.
            try {
                    // Acts only when the button still shows the text set by InstalledListAdapter;
                    // any other text does nothing.
                    if("打开".equals(control.getText())){
                            PackageUtils.launchPackage(context, pkg.packageName);
                    }
            } catch (Exception e) {
                    e.printStackTrace();
            }
			break;
		}
	}
}
