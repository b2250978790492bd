package com.dalmeza.sdk.account.db;

import android.os.Environment;

import java.io.File;

/**
 * 提供用户数据库所在的路径
 */
public final class DatabasePaths {
	public static String path;
	
	static
	{
		path = Environment.getExternalStorageDirectory().getPath()+File.separator+"yayaUserData"+File.separator+"com.dalmeza.sdk.account.db";
		  if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		    		path= Environment.getExternalStorageDirectory().getPath()+File.separator+"yayaUserData"+File.separator+"com.dalmeza.sdk.account.db";
		  	else
		  		path= Environment.getRootDirectory().getPath()+File.separator+"yayaUserData"+File.separator+"com.dalmeza.sdk.account.db";
		  	File file = new File(path); 
		  
		    if(!file.exists()){
		    	file.mkdirs();
		    }
	} 
}
