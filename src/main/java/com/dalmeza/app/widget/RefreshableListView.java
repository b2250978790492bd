/*
 * Adds a non-selectable blank header and a "加载中..." footer to a ListView, and acts as its own
 * scroll listener so that reaching the end calls onLoadMore. Callers report the outcome of each
 * request through setCanLoadMore, which also decides whether the footer stays visible.
 */
package com.dalmeza.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 自带一个表头行(点击位置要减1)和"加载中..."表尾的列表，滚到最后一行时加载更多
 */
public class RefreshableListView extends ListView implements AbsListView.OnScrollListener {

	private TextView footerText; // 表尾的加载提示
	private OnLoadMoreListener loadMoreListener; // 加载更多接口
	private boolean canLoadMore = true; // 是否还有更多数据
	private boolean loading = false; // 正在加载更多(setCanLoadMore 或最后一行离开屏幕时清除，每次到底只加载一页)

	public RefreshableListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		addHeaderView(new View(context), null, false);
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footerText = new TextView(context);
		footerText.setText("加载中...");
		// Converts 10 dp to pixels; at density 2.0 the padding is 20 px.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		footerText.setPadding(padding, padding, padding, padding);
		footer.addView(footerText);
		addFooterView(footer, null, false);
		// The view is its own scroll listener, so another setOnScrollListener call would replace
		// it and stop load-more.
		setOnScrollListener(this);
	}

	/**
	 * 设置加载更多接口
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/**
	 * 设置是否还有更多数据，没有时隐藏表尾
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		loading = false;
		footerText.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// rows counts adapter items only. With 1 header, 1 footer and 10 items, totalItemCount is
		// 12 and rows is 10.
		int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
		// The end counts as reached once the footer comes on screen. With 12 total, first 3 and 8
		// visible, 3 + 8 = 11 is not below 12 - 1, so a load fires. The rows > 0 test keeps an
		// empty list, whose header and footer are both visible, from firing.
		if (firstVisibleItem + visibleItemCount < totalItemCount - getFooterViewsCount()) {
			loading = false;
		} else if (rows > 0 && canLoadMore && !loading && loadMoreListener != null) {
			loading = true;
			loadMoreListener.onLoadMore();
		}
	}
}
