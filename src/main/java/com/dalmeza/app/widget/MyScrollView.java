/*
 * A ScrollView that fires a footer-refresh callback once each time scrolling reaches the bottom,
 * and that lets mostly horizontal drags go to its children instead of intercepting them.
 * onScrollChanged compares the viewport's bottom edge with the content range. A boolean flag arms
 * the callback while the view is above the bottom and disarms it after it fires.
 */
package com.dalmeza.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义滚动加载类
 */
public class MyScrollView extends ScrollView {

	private OnScrollListener scrollListener;// 滚动接口
	private OnFooterRefreshListener footerRefreshListener;// 加载数据接口
	/**
	 * Holds the last pointer position and the total absolute movement on each axis since the
	 * latest ACTION_DOWN.
	 */
	private float lastX, lastY, verticalDistance, horizontalDistance;
	/**
	 * Starts false, so the callback can fire only after at least one scroll change leaves the view
	 * above the bottom.
	 */
	private boolean footerRefreshArmed = false;// 触发加载数据接口

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 计算垂直滚动范围， 即ScrollView里布局内容的展开长度
	 */
	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			verticalDistance = 0;
			horizontalDistance = 0;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = event.getX();
			float currentY = event.getY();
			// Movement is summed per axis. For example, moves of (5,2) then (4,3) give 9
			// horizontal against 5 vertical, so the gesture is not intercepted.
			horizontalDistance += Math.abs(currentX - lastX);
			verticalDistance += Math.abs(currentY - lastY);

			lastX = currentX;
			lastY = currentY;
			if (horizontalDistance > verticalDistance) {
				// Returning false leaves the gesture with the child view.
				return false;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			
		}
		// t is the scroll offset of the top edge, so t + getHeight() is the bottom edge. Reaching
		// or passing the content range counts as the bottom.
		if ((t + getHeight()) >= computeVerticalScrollRange()) {
			// 底部只会触发一次，之后必须先恢复到非底部时才能继续触发，通过footerRefreshArmed变量控制
			if (footerRefreshListener != null && footerRefreshArmed == true) {
				footerRefreshListener.onFooterRefresh();
				footerRefreshArmed = false;
			}
		} else {
			footerRefreshArmed = true;
		}
	}

	/**
	 * 设置加载数据接口
	 */
	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		footerRefreshListener = l;
	}

	/**
	 * 设置滚动监听
	 */
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

}
