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
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View vi, ViewGroup parent) {
        ViewHolder2 holder = null;
        if (vi == null) {
            holder = new ViewHolder2(this);
            vi = View.inflate(context, R.layout.userlist_item, null);
            holder.nameView = (TextView) vi.findViewById(R.id.tv_username);
            holder.deleteButton = (ImageView) vi.findViewById(R.id.iv_delete);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder2) vi.getTag();
        }
        String user = (String) users.get(position);
        holder.nameView.setText(user);
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, user));
        return vi;
    }

}
