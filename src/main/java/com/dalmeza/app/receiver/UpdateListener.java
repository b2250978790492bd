/*
 * Marker type with no methods, accepted by DownloadCountReceiver.setUpdateListener.
 */
package com.dalmeza.app.receiver;

	public interface UpdateListener {
	}
