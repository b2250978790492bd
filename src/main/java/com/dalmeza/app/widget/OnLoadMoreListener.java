/*
 * Callback that RefreshableListView invokes when the user scrolls to its last rows.
 */
package com.dalmeza.app.widget;

/**
 * Single callback with no arguments and no result.
 */
public interface OnLoadMoreListener {
  void onLoadMore();
}
