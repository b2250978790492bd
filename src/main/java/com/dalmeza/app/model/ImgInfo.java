/*
 * Image dimensions as width and height.
 */
package com.dalmeza.app.model;

public final class ImgInfo {
	
	public int width;
	public int height;
	@Override
	public final String toString() {
		return "ImgInfo [width=" + width + ", height=" + height + "]";
	}
}
