/*
 * List adapter that shows one GameInfo per row and reuses inflated rows through a GameViewHolder
 * kept in the view's tag. Each bind fills the text fields and attaches a new GameButtonListener
 * for the game. It then sets the control label from the game type and from the download manager's
 * state for the game id, because the listener reads that label back to decide what a click does.
 * Icons load through Picasso, and ImageTransformer adds a status badge when images are enabled.
 */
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

	/**
	 * Raw list whose elements getView casts to GameInfo; it must not be null, because getCount
	 * calls size() directly.
	 */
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
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GameViewHolder vh = null;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.game_item, null);
			vh = new GameViewHolder();
			vh.icon = (ImageView) convertView.findViewById(R.id.iv_game_icon);
			vh.name = (TextView) convertView.findViewById(R.id.tv_game_name);
			vh.category = (TextView) convertView.findViewById(R.id.tv_game_category);
			vh.size = (TextView) convertView.findViewById(R.id.tv_game_size);
			vh.downloads = (TextView) convertView.findViewById(R.id.tv_game_downnum);
			vh.rating = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			vh.control = (TextView) convertView.findViewById(R.id.tv_control);
			convertView.setTag(vh);

		} else {
			vh = (GameViewHolder) convertView.getTag();
		}
		
		GameInfo game = (GameInfo) games.get(position);
		vh.name.setText(game.name);
		vh.category.setText(game.category);
		vh.size.setText(EmojiUtils.formatSize(game.size));
		vh.downloads.setText(game.downNum+"");
		vh.rating.setRating((float) game.score);
		vh.control.setOnClickListener(new GameButtonListener(this,game));
		// Type 3 games show "开始游戏" (start game) and are opened rather than downloaded, the same
		// split GameButtonListener makes.
		if(game.type == 3){
			vh.control.setText("开始游戏");
		}else {
			vh.control.setText("下载");
			// A null state means the manager has no task for this id, so the label stays "下载"
			// (download); for example, STOPPED and FAILURE both show "继续" so that a click resumes.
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
	
		// Every branch calls Picasso, so a recycled row's old icon is always replaced; only a
		// non-empty URL with images enabled loads from the network.
		if(game.icon != null && !"".equals(game.icon)){
			if(DownloadSettings.getInstance(context).isShowImage()){
				Picasso.with(context).load(game.icon).transform(new ImageTransformer(this, game)).placeholder(R.drawable.default_icon).into(vh.icon, null);
			}else {
				Picasso.with(context).load(R.drawable.default_icon).placeholder(R.drawable.default_icon).into(vh.icon, null);
			}
		}else {
			Picasso.with(context).load(R.drawable.default_icon).placeholder(R.drawable.default_icon).into(vh.icon, null);
		}
		
		return convertView;
	}

	
	
}
