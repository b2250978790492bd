/*
 * Keeps all download tasks in a list mirrored to DownloadDbHelper and lets at most
 * DownloadSettings.getDownNum() run at once, where running means STARTED or LOADING. start either
 * launches an HttpUtils download wrapped in a DownloadStateCallBack or parks the task and its
 * callback in waitingMap. startWaiting drains that queue in insertion order after a stop, a
 * removal, a success or a failure. halt comes before every change of a task's state, so no stale
 * handler or queue entry survives it.
 */
package com.dalmeza.app.download;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.apk.DownloadSettings;
import com.dalmeza.app.model.GameInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理：任务存在数据库里，同时进行的下载不超过设置中的downnum，其余排队等待
 */
public class DownloadManager {
	Context context; // 发送下载数量广播用
	private DownloadDbHelper dbHelper; // 下载任务数据库
	private ArrayList<DownloadInfo> downloadInfoList; // 全部下载任务
	private LinkedHashMap<DownloadInfo, RequestCallBack> waitingMap = new LinkedHashMap<DownloadInfo, RequestCallBack>(); // 排队的任务及其回调
	private HttpUtils httpUtils = new HttpUtils(15000);

	public DownloadManager(Context context) {
		this.context = context;
		dbHelper = new DownloadDbHelper(context);
		downloadInfoList = dbHelper.loadAll();
		// 上次进程结束时未完成的任务都已停下
		for (DownloadInfo info : downloadInfoList) {
			// No handler survives a restart, so running and queued rows become STOPPED in memory
			// only. The database keeps the old state until the task is next saved.
			if (isActive(info) || info.getState() == HttpHandler.State.WAITING) {
				info.setState(HttpHandler.State.STOPPED);
			}
		}
	}

	/**
	 * 全部任务的副本
	 */
	public List getDownloadInfoList() {
		return new ArrayList<DownloadInfo>(downloadInfoList);
	}

	public int getDownloadInfoListCount() {
		return downloadInfoList.size();
	}

	/**
	 * 未下完的任务
	 */
	public List getListDownNum() {
		ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
		for (DownloadInfo info : downloadInfoList) {
			// FAILURE and STOPPED tasks count as unfinished too.
			if (info.getState() != HttpHandler.State.SUCCESS) {
				list.add(info);
			}
		}
		return list;
	}

	public DownloadInfo contains(String gameId) {
		if (gameId == null) {
			return null;
		}
		for (DownloadInfo info : downloadInfoList) {
			// Ids compare as decimal strings, so "042" never matches id 42.
			if (String.valueOf(info.getId()).equals(gameId)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * 该游戏下载任务的状态，没有任务时为null
	 */
	public HttpHandler.State getState(String gameId) {
		DownloadInfo info = contains(gameId);
		return info == null ? null : info.getState();
	}

	public DownloadInfo addNewDownload(GameInfo game, boolean autoResume, boolean autoRename,
			RequestCallBack callback) throws DbException {
		DownloadInfo info = contains(game.id);
		// An existing task for the game is resumed and returned instead of being added twice.
		if (info != null) {
			resumeDownload(info, callback);
			return info;
		}
		info = new DownloadInfo();
		// game.id must parse as a long, or NumberFormatException is thrown before anything is
		// saved.
		info.setId(Long.parseLong(game.id));
		info.setDownloadUrl(game.downUrl);
		info.setFileName(game.name);
		info.setImgUrl(game.icon);
		info.setFileSavePath(Down.getTarget(game.id));
		info.setAutoResume(autoResume);
		info.setAutoRename(autoRename);
		info.setState(HttpHandler.State.WAITING);
		dbHelper.save(info);
		downloadInfoList.add(info);
		start(info, callback);
		return info;
	}

	public void resumeDownload(DownloadInfo info, RequestCallBack callback) throws DbException {
		// halt clears any handler or queue slot, and STOPPED keeps this task out of activeCount,
		// so start compares the cap against the other tasks only.
		halt(info);
		info.setState(HttpHandler.State.STOPPED);
		start(info, callback);
	}

	public void stopDownload(DownloadInfo info) throws DbException {
		halt(info);
		info.setState(HttpHandler.State.STOPPED);
		dbHelper.save(info);
		startWaiting();
	}

	/**
	 * 删除任务记录，已下的文件保留
	 */
	public void removeDownload(DownloadInfo info) throws DbException {
		halt(info);
		// Leaving the list drops the task from activeCount before startWaiting fills the slot.
		downloadInfoList.remove(info);
		dbHelper.delete(info);
		startWaiting();
	}

	/**
	 * 停下并保存全部进行中和排队的任务
	 */
	public void stopAllDownload() {
		for (DownloadInfo info : downloadInfoList) {
			if (isActive(info) || info.getState() == HttpHandler.State.WAITING) {
				// halt also takes each queued task out of waitingMap, and no startWaiting follows,
				// so nothing restarts afterwards.
				halt(info);
				info.setState(HttpHandler.State.STOPPED);
				try {
					dbHelper.save(info);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}

	void save(DownloadInfo info) throws DbException {
		dbHelper.save(info);
	}

	/**
	 * 有空位时按加入顺序开始排队的任务
	 */
	void startWaiting() {
		Iterator<Map.Entry<DownloadInfo, RequestCallBack>> iterator = waitingMap.entrySet().iterator();
		// The cap is rechecked before each entry: with downnum 2 and one task running, only the
		// first queued task starts.
		while (iterator.hasNext() && activeCount() < maxCount()) {
			Map.Entry<DownloadInfo, RequestCallBack> entry = iterator.next();
			iterator.remove();
			try {
				start(entry.getKey(), entry.getValue());
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	private void start(DownloadInfo info, RequestCallBack callback) throws DbException {
		// A cap of 0 or less queues every task, since activeCount is never below it.
		if (activeCount() >= maxCount()) {
			info.setState(HttpHandler.State.WAITING);
			waitingMap.put(info, callback);
		} else {
			info.setState(HttpHandler.State.STARTED);
			// The handler is kept so halt can stop it later.
			info.setHandler(httpUtils.download(info.getDownloadUrl(), info.getFileSavePath(),
					info.isAutoResume(), info.isAutoRename(), new DownloadStateCallBack(this, info, callback)));
		}
		dbHelper.save(info);
	}

	/**
	 * 停下任务的下载或排队，此后不再回调
	 */
	private void halt(DownloadInfo info) {
		HttpHandler handler = info.getHandler();
		if (handler != null) {
			handler.stop();
			info.setHandler(null);
		}
		// A halted task can no longer be started by startWaiting.
		waitingMap.remove(info);
	}

	private static boolean isActive(DownloadInfo info) {
		return info.getState() == HttpHandler.State.STARTED || info.getState() == HttpHandler.State.LOADING;
	}

	private int activeCount() {
		int count = 0;
		for (DownloadInfo info : downloadInfoList) {
			if (isActive(info)) {
				count++;
			}
		}
		return count;
	}

	private int maxCount() {
		return DownloadSettings.getInstance(context).getDownNum();
	}
}
