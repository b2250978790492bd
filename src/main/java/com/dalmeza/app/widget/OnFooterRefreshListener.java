/*
 * A single-method callback that MyScrollView invokes when scrolling reaches the bottom.
 */
package com.dalmeza.app.widget;

/**
 * ScrollView上拉加载事件
 */
public interface OnFooterRefreshListener {
	public void onFooterRefresh();
}
