/*
 * Opens a version-1 SQLite database named userinfo.db. onCreate runs only when the file is first
 * made and creates a single table of name, password and time columns.
 */
package com.dalmeza.sdk.account.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 保存账号的数据库, 位于应用私有的数据库目录下
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "userinfo.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists userinfo(name text, password text, time integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
