/*
 * Package-private holder of three TextViews for a gift's name, description and validity.
 */
package com.dalmeza.app.adapter;

import android.widget.TextView;

 final class GiftValidityViewHolder {
	TextView name;
	TextView description;
	TextView validity;
}
