/*
 * Lists discussion comments with avatar, name, time, message, like and unlike counts, and an
 * optional quoted parent comment. Each bind attaches a DiscussClickListener for reply, like and
 * unlike. Voting goes through vote, which sends a GET and hands the answer to LikeCallback;
 * LikeCallback updates the counts and refreshes this adapter. Replies reach items through
 * ReplyCallback, which inserts the new comment at index 0. context, items and gameInfo are
 * package-visible so those helper classes can read them.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.yayawanapp.R;

import com.dalmeza.app.model.DiscussInfo;
import com.dalmeza.app.model.GameInfo;

import java.util.ArrayList;

public final class DiscussAdapter extends BaseAdapter {

	Context context;
	ArrayList items;
	/**
	 * Created with a reference back to this adapter; its handleMessage only defers to the base
	 * Handler.
	 */
	private Handler handler = new DiscussHandler(this);

	GameInfo gameInfo;

	public DiscussAdapter(Context context, ArrayList items, GameInfo gameInfo) {
		super();
		this.context = context;
		this.items = items;
		this.gameInfo = gameInfo;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		DiscussViewHolder holder;
		// Row views are looked up once and cached in a DiscussViewHolder on the view tag.
		if (null == convertView) {
			holder = new DiscussViewHolder();
			convertView = View.inflate(context, R.layout.discuss_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
			holder.message = (TextView) convertView.findViewById(R.id.tv_message);
			holder.parentName = (TextView) convertView.findViewById(R.id.tv_parent_name);
			holder.parentMessage = (TextView) convertView.findViewById(R.id.tv_parent_message);
			holder.reply = (TextView) convertView.findViewById(R.id.tv_reply);
			holder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_prent);
			holder.unlikeNum = (TextView) convertView.findViewById(R.id.tv_unlike_num);
			holder.likeNum = (TextView) convertView.findViewById(R.id.tv_like_num);
			holder.unlikeIcon = (ImageView) convertView.findViewById(R.id.iv_unlike);
			holder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_like);
			convertView.setTag(holder);
		} else {
			holder = (DiscussViewHolder) convertView.getTag();
		}

		DiscussInfo item = (DiscussInfo) items.get(position); 

		// Picasso shows the placeholder avatar while item.icon loads.
		com.squareup.picasso.Picasso.with(context).load(item.icon).placeholder(R.drawable.noavatar_big).into(holder.icon, null);
		
		holder.name.setText(item.userName);
		
		holder.createTime.setText(item.createTime);
		holder.message.setText(item.message);
		item.message.indexOf("[");
		item.message.indexOf("]");
		// Counts are turned into text by concatenation, since setText with an int would be read as
		// a resource id.
		holder.unlikeNum.setText(item.unlike+"");
		holder.likeNum.setText(item.like+"");
		
		// The parent block shows only when parentId is non-null and message is not empty.
		// Otherwise it is hidden, so a recycled row does not keep another comment's quote.
		if(null != item.parentId && !"".equals(item.message)){
			holder.parentLayout.setVisibility(View.VISIBLE);
			holder.parentName.setText(item.parentUserName+":");
			holder.parentMessage.setText(item.parentMessage);
		}else{
			holder.parentLayout.setVisibility(View.GONE);
		}
		
		// A new listener on each bind ties the buttons to this row's current item, so recycled
		// views act on the comment now shown.
		DiscussClickListener clickListener = new DiscussClickListener(this, item);
		holder.reply.setOnClickListener(clickListener);
		
		holder.likeIcon.setOnClickListener(clickListener);
		holder.unlikeIcon.setOnClickListener(clickListener);

		return convertView;
	}// end getView method

	/**
	 * Type 1 counts as a like and 2 as an unlike, as LikeCallback applies them. The request runs
	 * asynchronously, and counts change only after the server reports success.
	 */
	public void vote(final DiscussInfo item, final int type) {

		RequestParams params = new RequestParams();
		// 15000 is the HttpUtils constructor timeout in milliseconds; cache expiry for this
		// instance is set to 10000 ms.
		HttpUtils httpUtils = new HttpUtils(15000);
		httpUtils.configCurrentHttpCacheExpiry(10000);
		params.addQueryStringParameter("id", item.id);
		params.addQueryStringParameter("like", type + "");

		httpUtils.send(HttpMethod.GET, "http://www.gamesite.example/discuss/like_ajax",
				params, new LikeCallback(this, type, item));
	}// end vote method
}// end DicussAdapter
