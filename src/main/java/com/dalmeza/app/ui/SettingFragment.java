/*
 * Builds an account page made of a login avatar, a nickname and menu rows that each open another
 * screen. The gift, favorites and feedback rows check the shared AgentApp.user and open the login
 * screen instead when it is null. A LoginReceiver registered in onCreate and unregistered in
 * onDestroy passes user info to SettingUserInfoCallback. That callback fills in the avatar and
 * nickname views found in onCreateView.
 */
package com.dalmeza.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.base.BaseFragment;
import com.dalmeza.app.model.ActionInfo;
import com.dalmeza.app.receiver.LoginReceiver;
import com.dalmeza.app.widget.CircleImageView;
import com.dalmeza.sdk.account.ui.LoginActivity;
import com.yayawanapp.R;

import java.util.HashMap;

public final class SettingFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Package-private so that SettingUserInfoCallback can write the avatar and the nickname
	 * directly.
	 */
	CircleImageView avatar;
	TextView nickName;
	
	private RelativeLayout aboutItem;
	private RelativeLayout collectItem; 
	private RelativeLayout feedbackItem; 
	private RelativeLayout giftItem; 
	private RelativeLayout settingItem;
	private RelativeLayout shareItem; 
	private ImageView updateIcon;
	private LoginReceiver userReceiver;
	

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}

	@Override
	public final void onClick(View v) {
		// Dispatches on view id. The update icon is also wired to this listener but has no case
		// here, so clicking it does nothing.
		switch (v.getId()) {
			case R.id.iv_user_login:
				startActivity(new Intent(getActivity(), LoginActivity.class));
				return;
			case R.id.rl_my_gift:
				// The gift list request carries the user's uid and token as parameters of the
				// ActionInfo passed in the intent.
				if (AgentApp.user != null) {
					Intent intent = new Intent(getActivity(), GiftListActivity.class);
					intent.putExtra("title", "我的礼包");
					ActionInfo action = new ActionInfo();
					action.action = "https://passport.gamebox.example/api/gifts_view";
					action.params = new HashMap();
					// Concatenating with an empty string turns uid into the string form that the
					// parameter map holds.
					action.params.put("uid", "" + AgentApp.user.uid);
					action.params.put("token", AgentApp.user.token);
					intent.putExtra("action", action);
					startActivity(intent);
				}else{
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				return;
			case R.id.rl_my_collect:
				if (AgentApp.user != null) {
					Intent intent = new Intent(getActivity(), GameListActivity.class);
					intent.putExtra("title", "我的收藏");
					ActionInfo action = new ActionInfo();
					// The favorites request sends only the uid, with no token.
					action.action = "http://passport.gamebox.example/api/gamecollect";
					action.params = new HashMap();
					action.params.put("uid", "" + AgentApp.user.uid);
					intent.putExtra("action", action);
					startActivity(intent);
				}else{
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				return;
			case R.id.rl_feedback:
				if (AgentApp.user != null) {
					startActivity(new Intent(getActivity(), FaqListActivity.class));
				}else{
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				return;
			case R.id.rl_share:
				// Sends plain text through ACTION_SEND wrapped in a chooser, so the user picks
				// which app shares it.
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "我正在使用星光手机游戏盒子,你也跟我一起来玩吧! 下载地址: http://m.gamebox.example/box/");
        startActivity(Intent.createChooser(sendIntent, "选择分享"));
				return;
			case R.id.rl_about:
				startActivity(new Intent(getActivity(), AboutActivity.class));
				return;
			case R.id.rl_setting_icon:
				startActivity(new Intent(getActivity(), SettingActivity.class));
				return;
				
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, null);
		
		avatar = (CircleImageView)view.findViewById(R.id.iv_user_login);
		nickName = (TextView)view.findViewById(R.id.tv_nick);
		
		giftItem = (RelativeLayout)view.findViewById(R.id.rl_my_gift);
		collectItem = (RelativeLayout)view.findViewById(R.id.rl_my_collect); 
		feedbackItem = (RelativeLayout)view.findViewById(R.id.rl_feedback);
		shareItem = (RelativeLayout)view.findViewById(R.id.rl_share);
		aboutItem = (RelativeLayout)view.findViewById(R.id.rl_about);
		settingItem = (RelativeLayout)view.findViewById(R.id.rl_setting_icon);
		updateIcon = (ImageView)view.findViewById(R.id.iv_update);
		
		// Every row and the avatar route clicks to onClick, which tells them apart by view id.
		giftItem.setOnClickListener(this);
		collectItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
		settingItem.setOnClickListener(this);
		shareItem.setOnClickListener(this);
		updateIcon.setOnClickListener(this);
		avatar.setOnClickListener(this);
		
		return view;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Unregisters from the same activity that onCreate registered with, so the receiver does
		// not outlive the fragment.
		getActivity().unregisterReceiver(userReceiver);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userReceiver = new LoginReceiver();
		IntentFilter filter = new IntentFilter("com.dalmeza.login");
		// The maximum priority puts this receiver first among ordered-broadcast receivers for the
		// same action.
		filter.setPriority(Integer.MAX_VALUE);
		getActivity().registerReceiver(userReceiver, filter);
		// The callback writes to avatar and nickName, which stay null until onCreateView has run.
		userReceiver.setUserInfoCallback(new SettingUserInfoCallback(this));
	}

}
