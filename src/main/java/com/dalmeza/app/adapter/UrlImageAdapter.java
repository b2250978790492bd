/*
 * Adapter that shows one image per URL, each in a plain ImageView resized to size by size*5/3
 * pixels. A fixed query suffix is appended to each URL before loading. A null array gives an empty
 * adapter. Empty URLs, or images turned off in DownloadSettings, show the default banner at the
 * same size.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.dalmeza.app.apk.DownloadSettings;
import com.yayawanapp.R;

public final class UrlImageAdapter extends BaseAdapter {
        private Context context;
        private int size;
        private String[] urls;
        private WindowManager windowManager;
        private String suffix;
        public UrlImageAdapter(Context context, String[] urls,int size) {
                // Appended verbatim when a URL is loaded; the stored URLs themselves are left
                // unchanged.
                suffix = "?imageView/1/w/180/h/300/q/100";
                this.context = context;
                this.urls = urls;
                windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
                this.size = size;
        }

        public int getCount() {
                // A null array counts as zero items, so getView is not asked for a position.
                return urls == null ? 0:urls.length;
        }

        public Object getItem(int position) {
                return urls == null ? null:urls[position];
        }

        public long getItemId(int position) {
                return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                        convertView = new ImageView(context);
                }
                if (urls[position] != null && urls[position].length() > 0 && DownloadSettings.getInstance(context).isShowImage()) {
                        Picasso.with(context).load(urls[position]+suffix)
                                        .placeholder(R.drawable.default_banner).resize(size, size*5/3)
                                        .into((ImageView) convertView,null);
                } else {
                        Picasso.with(context).load(R.drawable.default_banner)
                                        .placeholder(R.drawable.default_banner).resize(size, size*5/3)
                                        .into((ImageView) convertView,null);
                }
                return convertView;
        }
}
