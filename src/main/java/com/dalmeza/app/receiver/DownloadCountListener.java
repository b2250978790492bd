/*
 * Receives the download task count and the pending update count on each count broadcast.
 */
package com.dalmeza.app.receiver;

public  interface DownloadCountListener {

	public abstract void onCountChanged(int listSize, int updateSize);

}
