/*
 * Fills a list view with saved user names, one row per name. Inflated rows are reused through a
 * view holder kept in each row's tag. Each bind attaches a new delete listener that shares this
 * adapter's list and context.
 */
package com.dalmeza.sdk.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yayawanapp.R;

import java.util.ArrayList;

public final class UserListAdapter extends BaseAdapter {
    Context context;
    /**
     * This is a raw list, but getView casts each element to String, so it must hold only names.
     */
    ArrayList users;

    public UserListAdapter(Context context, ArrayList users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public final int getCount() {
        return users.size();
    }


    @Override
    public final Object getItem(int position) {
        return users.get(position);
    }


    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift after a row is deleted.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder = null;
        if (convertView == null) {
            holder = new UserViewHolder(this);
            convertView = View.inflate(context, R.layout.userlist_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_username);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        String user = (String) users.get(position);
        holder.nameView.setText(user);
        // The listener is rebound on every bind because a recycled row may now show a different
        // name.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, user));
        return convertView;
    }

}
