/*
 * Computes a shared directory path once, at class load. The path is under external storage when it
 * is mounted and under the system root directory otherwise, and the directory is created if it is
 * missing.
 */
package com.dalmeza.sdk.account.db;

import android.os.Environment;

import java.io.File;

/**
 * 账号数据库的共享目录; 数据库本身放在应用私有目录(见 DatabaseHelper)
 */
public final class DatabasePaths {
	public static String path;
	
	static
	{
		// Both branches below overwrite this value.
		path = Environment.getExternalStorageDirectory().getPath()+File.separator+"yayaUserData"+File.separator+"com.dalmeza.sdk.account.db";
		  if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		    		path= Environment.getExternalStorageDirectory().getPath()+File.separator+"yayaUserData"+File.separator+"com.dalmeza.sdk.account.db";
		  	else
		  		path= Environment.getRootDirectory().getPath()+File.separator+"yayaUserData"+File.separator+"com.dalmeza.sdk.account.db";
		  	File file = new File(path); 
		  
		    if(!file.exists()){
		    	// The result of mkdirs is ignored, so path is set even if creating the directory
		    	// fails.
		    	file.mkdirs();
		    }
	} 
}
