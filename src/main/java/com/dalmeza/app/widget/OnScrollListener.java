package com.dalmeza.app.widget;

/**
 * ScrollView事件
 */
public interface OnScrollListener {
}
