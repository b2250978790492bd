/*
 * Click handler that the list adapter attaches to each row's control button. It reads the button's
 * current text and passes the row's FileInfo to PackageUtils: pkg.file when installing,
 * pkg.packageName when uninstalling.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalmeza.app.apk.PackageUtils;
import com.dalmeza.app.model.FileInfo;
import com.yayawanapp.R;

/**
 * Installs or uninstalls the package bound to this row, based on the button text.
 */
public final class ApkClickListener implements View.OnClickListener {

	private final ApkListAdapter adapter;
	private FileInfo pkg;
	private Context context;

	public ApkClickListener(ApkListAdapter apkListAdapter,Context context, FileInfo model) {
		adapter = apkListAdapter;
		pkg = model;
		this.context = context;
	}

	public void onClick(View v) {
		// Only the row's tv_control view triggers anything, and clicks from any other id fall
		// through with no effect.
		switch (v.getId()) {
		case R.id.tv_control:
            TextView control = (TextView) v;
            try {
                    // The text matches at most one branch, so a click never runs both actions.
                    if("安装".equals(control.getText())){
                            PackageUtils.installApk(context, pkg.file);
                    }if("卸载".equals(control.getText())){
                            PackageUtils.uninstallPackage(context, pkg.packageName);
                    }
            } catch (Exception e) {
                    // Any failure from PackageUtils is printed and dropped, so a click never
                    // crashes the list.
                    e.printStackTrace();
            }
			break;
		}
	}
}
