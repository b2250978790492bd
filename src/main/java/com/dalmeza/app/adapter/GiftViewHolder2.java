package com.dalmeza.app.adapter;

import android.widget.TextView;

 final class GiftViewHolder2 {
	TextView name;
	TextView description;
	TextView validity;
}
