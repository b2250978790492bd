/*
 * Turns a JSON array of server openings into month groups for an OpenServersActivity's timeline
 * list. Each element becomes a ServerData, and groups keep the order in which each month first
 * appears. The result replaces the activity's list under a new TimelineAdapter.
 */
package com.dalmeza.app.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalmeza.app.adapter.TimelineAdapter;
import com.dalmeza.app.model.ServerData;
import com.dalmeza.app.model.TimeLineInfo;

final class ServerListCallback extends RequestCallBack {
	private final OpenServersActivity activity;

	ServerListCallback(OpenServersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {// 网络连接异常
		System.out.println(msg);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			// The list is cleared before parsing, so a parse error leaves it empty and the loading
			// view still shown.
			activity.list.clear();
			String content = (String) responseInfo.result;
			ArrayList timeLineInfos = new ArrayList();
			JSONArray jsonArray = new JSONArray(content);
			int jsonArrayLength = jsonArray.length();
			for (int i = 0; i < jsonArrayLength; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ServerData sd = new ServerData();
				sd.gameName = jsonObject.getString("game_name");
				sd.serverName = jsonObject.getString("server_name");
				sd.parse(jsonObject.getString("start_time"));
				sd.gameId = jsonObject.getString("game_id");
				TimeLineInfo group = new TimeLineInfo();
				group.time = sd.month;
				group.add(sd);
				// servers of the same month are grouped under one entry
				if (!timeLineInfos.contains(group)) {
					timeLineInfos.add(group);
				} else {
					((TimeLineInfo) timeLineInfos.get(timeLineInfos.indexOf(group))).add(sd);
				}
			}
			activity.list.addAll(timeLineInfos);
			activity.adapter = new TimelineAdapter(activity.context,
					activity.list);
			activity.listView.setAdapter(activity.adapter);
			activity.loadingView.setVisibility(View.INVISIBLE);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.listView.setEmptyView(activity.emptyView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
