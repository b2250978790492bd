package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalmeza.app.apk.EmojiUtils;
import com.dalmeza.app.apk.DownloadSettings;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.GameInfo;
import com.yayawanapp.R;

import java.util.ArrayList;

public final class GameAdapter extends BaseAdapter {

	private ArrayList games;
	Context context;

	public GameAdapter(Context context, ArrayList games) {

		this.context = context;
		this.games = games;

	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int arg0) {
		return games.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {

		GameViewHolder vh = null;

		if (arg1 == null) {
			arg1 = View.inflate(context, R.layout.game_item, null);
			vh = new GameViewHolder();
			vh.icon = (ImageView) arg1.findViewById(R.id.iv_game_icon);
			vh.name = (TextView) arg1.findViewById(R.id.tv_game_name);
			vh.category = (TextView) arg1.findViewById(R.id.tv_game_category);
			vh.size = (TextView) arg1.findViewById(R.id.tv_game_size);
			vh.downloads = (TextView) arg1.findViewById(R.id.tv_game_downnum);
			vh.rating = (RatingBar) arg1.findViewById(R.id.ratingBar1);
			vh.control = (TextView) arg1.findViewById(R.id.tv_control);
			arg1.setTag(vh);

		} else {
			vh = (GameViewHolder) arg1.getTag();
		}
		
		GameInfo game = (GameInfo) games.get(arg0);
		vh.name.setText(game.name);
		vh.category.setText(game.category);
		vh.size.setText(EmojiUtils.formatSize(game.size));
		vh.downloads.setText(game.downNum+"");
		vh.rating.setRating((float) game.score);
		vh.control.setOnClickListener(new GameButtonListener(this,game));
		if(game.type == 3){
			vh.control.setText("开始游戏");
		}else {
			vh.control.setText("下载");
			com.lidroid.xutils.http.HttpHandler.State state = AgentApp.downloadManager.getState(game.id);
			if (state != null) {
				switch (state) {
				case WAITING:
					vh.control.setText("等待");
					break;
				case FAILURE:
					vh.control.setText("继续");
					break;
				case LOADING:
					vh.control.setText("暂停");
					break;
				case STARTED:
					vh.control.setText("暂停");
					break;
				case STOPPED:
					vh.control.setText("继续");
					break;
				default:
					vh.control.setText("下载");
					break;
				}
			}
		}
	
		if(game.icon != null && !"".equals(game.icon)){
			DownloadSettings downsetting = DownloadSettings.getInstance(context);
			if(downsetting.isShowImage()){
				Picasso.with(context).load(game.icon).transform(new ImageTransformer(this, game)).placeholder(R.drawable.default_icon).into(vh.icon, null);
			}else {
				Picasso.with(context).load(R.drawable.default_icon).placeholder(R.drawable.default_icon).into(vh.icon, null);
			}
		}else {
			Picasso.with(context).load(R.drawable.default_icon).placeholder(R.drawable.default_icon).into(vh.icon, null);
		}
		
		return arg1;
	}

	
	
}
