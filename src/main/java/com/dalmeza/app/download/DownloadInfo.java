/*
 * Describes one download task as a row for the xUtils database layer, together with its live HTTP
 * handler. Identity is the id alone: equals and hashCode look at nothing else. Two objects with
 * the same id are therefore interchangeable as map keys or list entries, whatever their state or
 * progress.
 */
package com.dalmeza.app.download;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpHandler.State;

public class DownloadInfo {

	/**
	 * The database does not generate this value; the caller must set an id before saving.
	 */
	@NoAutoIncrement
	private long id;

	/**
	 * Not persisted, so a task read back from the database has no handler until setHandler is
	 * called.
	 */
	@Transient
	private HttpHandler handler;

	private State state;

	private String downloadUrl;

	private String fileName;

	private String fileSavePath;
	
	private String imgUrl;

	private long progress;

	private long fileLength;

	private boolean autoResume;

	private boolean autoRename;

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o instanceof DownloadInfo) {
			DownloadInfo downloadInfo = (DownloadInfo) o;
			// Other fields are ignored; for example, two objects that both have id 7 but different
			// URLs are equal.
			if (this.id == downloadInfo.id) {
				return true;
			}
		}
		return false;
	}

	public int hashCode() {
		// Folds the 64-bit id into an int by XOR of its high and low halves, as Long.hashCode
		// does. For example, id 5 gives 5, and equal ids always give equal hashes.
		return (int) (this.id ^ this.id >>> 32);
	}

	public boolean isAutoRename() {
		return autoRename;
	}

	public boolean isAutoResume() {
		return autoResume;
	}

	public void setAutoRename(boolean autoRename) {
		this.autoRename = autoRename;
	}

	public void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public long getFileLength() {
		return fileLength;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public HttpHandler getHandler() {
		return handler;
	}

	public long getId() {
		return id;
	}

	public long getProgress() {
		return progress;
	}

	public State getState() {
		return state;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public void setHandler(HttpHandler handler) {
		this.handler = handler;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public void setState(State state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "DownloadInfo [id=" + id + ", handler=" + handler + ", state="
				+ state + ", downloadUrl=" + downloadUrl + ", fileName="
				+ fileName + ", fileSavePath=" + fileSavePath + ", imgUrl="+imgUrl+", progress=" + progress
				+ ", fileLength=" + fileLength + ", autoResume=" + autoResume
				+ ", autoRename=" + autoRename + "]";
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
