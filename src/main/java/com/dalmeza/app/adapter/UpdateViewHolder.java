/*
 * Caches an update row's icon, name, both version labels, note and control, tied to its
 * UpdateAdapter, so getView can rebind without lookups.
 */
package com.dalmeza.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class UpdateViewHolder {

	final UpdateAdapter adapter;
	
	UpdateViewHolder(UpdateAdapter adapter) {
		this.adapter = adapter;
	}
	
	public ImageView icon;
	public TextView name;
	public TextView currentVersion;
	public TextView newVersion;
	public TextView note;
	public TextView control;
}
