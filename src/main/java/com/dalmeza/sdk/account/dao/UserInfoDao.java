/*
 * Stores remembered login names and passwords in the userinfo table, base64-encoding both before
 * writing and decoding them on read, so every lookup must match on the encoded name. Each public
 * method opens its own writable database, runs its statement and closes it in finally. On any
 * exception it prints the trace and returns its default: false, null or an empty list. All methods
 * synchronize on the one shared instance, and saveUser's call to userExists re-enters that same
 * lock.
 */
package com.dalmeza.sdk.account.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalmeza.sdk.account.util.EncodeUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 此类为一个单例
 *
 */
public final class UserInfoDao {
    /**
     * The instance is created once, and the context from the first getInstance call is kept for
     * every later call.
     */
    private static UserInfoDao instance;
    private Context context;
    
    private UserInfoDao() {
    }
    
    private UserInfoDao(Context context) {
        this.context = context;
    }
    
    public static UserInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoDao(context);
        }
        return instance;
    }
    
    /**
     * Returns null if the helper throws; callers then fail inside their own try and fall back to
     * their default.
     */
    private SQLiteDatabase openDatabase() {
    	SQLiteDatabase database = null;
        try {
        	// Every call builds a new helper from the stored context.
        	database = new com.dalmeza.sdk.account.db.DatabaseHelper(context).getWritableDatabase();
        } catch (Exception e) {
        }
        return database;
    }
    
    private synchronized boolean userExists(String username) {
    	SQLiteDatabase database = openDatabase();
    	boolean result = false;
    	try {
			Cursor cursor = database.rawQuery("select count(*) from userinfo where name = ?", new String[] {EncodeUtils.base64Encode(username)}); 
    		// count(*) always returns exactly one row, so the value decides the result; duplicate
    		// rows still count as existing.
    		if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
				result = true;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return result;
    }

    /**
     * 根据用户名得该用户的密码
     * @param username 用户名
     * @return 密码
     */
	public final synchronized String getPassword(String username) {
    	SQLiteDatabase database = openDatabase();
    	// This stays null when no row matches the encoded name.
    	String result = null;
    	try {
        	Cursor cursor = database.rawQuery("select * from userinfo where name = ? ", new String[] {EncodeUtils.base64Encode(username)});
        	if (cursor.moveToFirst()) {
        		result = EncodeUtils.base64Decode(cursor.getString(cursor.getColumnIndex("password")));
				 
			}
        	cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
				}
		}
		return result;
    }
    
    /**
     * 列出所有数据库里的用户名
     * @return 用户名列表
     */
    public final synchronized ArrayList listUsers() {
    	SQLiteDatabase database = openDatabase();
    	ArrayList result = new ArrayList();
    	try {
        	// Rows come newest first, so the most recently saved user heads the list.
        	Cursor cursor = database.rawQuery("select name from userinfo order by time desc ", new String[] {});
        	while (cursor.moveToNext()) {
        		result.add(EncodeUtils.base64Decode(cursor.getString(0)));
        	}
        	cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
 			}
		}
		return result;
    }

    /**
     * 保存（如果已经存在则更新）用户名和密码到数据库
     * @param username 用户名
     * @param password 密码
     */
	public final synchronized void saveUser(String username, String password) {
		SQLiteDatabase database = openDatabase();
		try {
			// Updating keeps one row per name, and re-saving refreshes the time, which moves that
			// user to the top of listUsers.
			if (userExists(username)) {
				//update
		    	database.execSQL("update userinfo set password=?, time=? where name=?", new Object[] {
		    			EncodeUtils.base64Encode(password), new Date().getTime(), EncodeUtils.base64Encode(username)
		    	});
			} else {
		    	//insert
		    	database.execSQL("insert into userinfo(name, password, time) values (?,?,?)", new Object[] {
		    			EncodeUtils.base64Encode(username), EncodeUtils.base64Encode(password), new Date().getTime()
		    	});
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
		    }
		}
	}
	
	/**
	 * 从数据库删除指定用户
	 * @param username 用户名
	 */
	public final synchronized void deleteUser(String username) {
		 SQLiteDatabase database = openDatabase();
		 try {
			 // names are stored encoded, so match on the encoded form
			 database.delete("userinfo", "name=?", new String[]{EncodeUtils.base64Encode(username)});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}
}
