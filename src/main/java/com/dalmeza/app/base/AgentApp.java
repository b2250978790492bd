/*
 * Keeps app-wide state in static fields of the Application subclass, so any class can reach the
 * current user, the download manager, caches, installed and pending-update lists, and like and
 * unlike time maps without passing references. The callback manager is built on first request and
 * then shared. Opened activities are held through weak references.
 */
package com.dalmeza.app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalmeza.app.download.CallBackManage;
import com.dalmeza.app.download.DownloadManager;
import com.dalmeza.app.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AgentApp extends Application
{
	public static HashMap cache = new HashMap();
	private static CallBackManage callBackManager;
	public static DownloadManager downloadManager;
	public static UserInfo user;
	public static ArrayList installedGames = new ArrayList();
	public static ArrayList pendingUpdates = new ArrayList();
	public static HashMap<String, Long> likeTimes = new HashMap<String, Long>();
	public static HashMap<String, Long> unlikeTimes = new HashMap<String, Long>();
	public static HashMap emojiMap = new HashMap();
	public static String agentId;
	public static int updateCount;
	private static List activities = new ArrayList();
	public static SlidingMenu slidingMenu;

	/**
	 * Creates the manager on the first call only. Later calls ignore their context argument and
	 * return that same instance.
	 */
	public static CallBackManage getCallBackManager(Context context)
	{
		if (callBackManager == null)
		{
			callBackManager = new CallBackManage(context);
		}
		return callBackManager;
	}
	
	public static void addActivity(Activity ac)
	{
		// 弱引用: 关闭的界面仍能被回收
		activities.add(new WeakReference(ac));
	}
}
