/*
 * Builds a temp path "<dir>/<name>.temp" inside a "dalmeza" folder, on external storage when it is
 * mounted and otherwise under the system root directory.
 */
package com.dalmeza.app.download;

import android.os.Environment;

import java.io.File;

public class Down {
	public static int MAXDOWNLOADTHREAD = 3;
	public static String getTarget(String name) {
		String dir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			dir = Environment.getExternalStorageDirectory().getPath()+"/dalmeza/";
		else
			dir = Environment.getRootDirectory().getPath()+"/dalmeza/";
		File file = new File(dir);
		// mkdir creates only the last folder level.
		if (!file.exists())
			file.mkdir();
		return file.getPath()+"/"+name+".temp";
	}
}
