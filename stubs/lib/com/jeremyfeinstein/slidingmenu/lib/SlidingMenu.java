// Stand-in for the SlidingMenu library, written for this project (only the members its code uses).
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单的最简形式：活动内容旁边一个左侧菜单面板，showMenu时内容右移露出菜单，showContent时收起
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout menuFrame; // 左侧菜单面板
	private final FrameLayout contentFrame; // 活动内容
	private int mode = LEFT; // 菜单位置
	private int shadowWidth; // 阴影宽度
	private int shadowDrawable; // 阴影图片资源
	private int behindOffset; // 菜单展开后内容露出的宽度
	private float fadeDegree; // 淡出程度
	private int touchModeAbove = TOUCHMODE_MARGIN; // 内容区的滑动方式

	public SlidingMenu(Context context) {
		super(context);
		contentFrame = new FrameLayout(context);
		menuFrame = new FrameLayout(context);
		menuFrame.setVisibility(View.GONE);
		addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 把活动的内容(SLIDING_CONTENT)或整个窗口(SLIDING_WINDOW)移到菜单旁边
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
				: (ViewGroup) activity.findViewById(android.R.id.content);
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			contentFrame.addView(child);
		}
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		menuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, menuFrame, true);
	}

	public boolean isMenuShowing() {
		return menuFrame.getVisibility() == View.VISIBLE;
	}

	/**
	 * Shows the menu at once by shifting the content; the library slides it open with an
	 * animation.
	 */
	public void showMenu() {
		menuFrame.setVisibility(View.VISIBLE);
		contentFrame.setTranslationX(Math.max(0, getWidth() - behindOffset));
	}

	public void showContent() {
		menuFrame.setVisibility(View.GONE);
		contentFrame.setTranslationX(0);
	}

	/**
	 * 菜单展开时，点到露出的内容即收起菜单
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isMenuShowing() && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() >= menuFrame.getWidth()) {
			showContent();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		menuFrame.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Mode, shadow, fade and touch settings are only stored and never used. The menu is always on
	 * the left, with no shadow or fade, and no drag opens it, unlike in the library.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = resId;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}
}
