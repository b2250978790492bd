/*
 * SQLite store for download tasks, used by DownloadManager. loadAll reads every row into
 * DownloadInfo objects at startup, save writes a task's full state after each change, and delete
 * drops the task. Fields map one to one onto the downloadinfo columns, with the state stored as
 * the HttpHandler.State ordinal and the booleans stored as 0 or 1.
 */
package com.dalmeza.app.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;

/**
 * 下载任务表，一行一个DownloadInfo，id为游戏id，状态存为序号
 */
final class DownloadDbHelper extends SQLiteOpenHelper {

	DownloadDbHelper(Context context) {
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE downloadinfo (id INTEGER PRIMARY KEY, state INTEGER, downloadUrl TEXT, fileName TEXT, fileSavePath TEXT, imgUrl TEXT, progress INTEGER, fileLength INTEGER, autoResume INTEGER, autoRename INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	ArrayList<DownloadInfo> loadAll() {
		ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
		// Because id is an INTEGER PRIMARY KEY it is the rowid, so tasks come back sorted by game
		// id, not by when they were added: ids 7 and 3 load as 3 then 7.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id, state, downloadUrl, fileName, fileSavePath, imgUrl, progress, fileLength, autoResume, autoRename FROM downloadinfo ORDER BY rowid", null);
		try {
			while (cursor.moveToNext()) {
				DownloadInfo info = new DownloadInfo();
				info.setId(cursor.getLong(0));
				// The stored ordinal indexes State.values(), so the enum order must stay the one
				// used when the rows were written. A number outside the range throws
				// ArrayIndexOutOfBoundsException.
				info.setState(HttpHandler.State.values()[cursor.getInt(1)]);
				info.setDownloadUrl(cursor.getString(2));
				info.setFileName(cursor.getString(3));
				info.setFileSavePath(cursor.getString(4));
				info.setImgUrl(cursor.getString(5));
				info.setProgress(cursor.getLong(6));
				info.setFileLength(cursor.getLong(7));
				info.setAutoResume(cursor.getInt(8) != 0);
				info.setAutoRename(cursor.getInt(9) != 0);
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 新增或覆盖一行
	 */
	void save(DownloadInfo info) throws DbException {
		ContentValues values = new ContentValues();
		values.put("id", info.getId());
		values.put("state", info.getState().ordinal());
		values.put("downloadUrl", info.getDownloadUrl());
		values.put("fileName", info.getFileName());
		values.put("fileSavePath", info.getFileSavePath());
		values.put("imgUrl", info.getImgUrl());
		values.put("progress", info.getProgress());
		values.put("fileLength", info.getFileLength());
		values.put("autoResume", info.isAutoResume() ? 1 : 0);
		values.put("autoRename", info.isAutoRename() ? 1 : 0);
		try {
			// CONFLICT_REPLACE makes this an upsert: a row with the same id is replaced whole,
			// which is how every state or progress change is persisted.
			getWritableDatabase().insertWithOnConflict("downloadinfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (SQLiteException e) {
			// SQLite errors are rethrown as the checked DbException, so callers handle them like
			// other persistence failures.
			throw new DbException(e);
		}
	}

	void delete(DownloadInfo info) throws DbException {
		try {
			// Only the id is used, so any DownloadInfo with the same id deletes the row.
			getWritableDatabase().delete("downloadinfo", "id = ?", new String[] { String.valueOf(info.getId()) });
		} catch (SQLiteException e) {
			throw new DbException(e);
		}
	}
}
