/*
 * A Gallery that moves at most one item per fling. Each fling is turned into a single left or
 * right key press, so Gallery's momentum scrolling never runs.
 */
package com.dalmeza.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 每次滑动只切换一项的画廊
 */
public class ImageGallery extends Gallery {

	public ImageGallery(Context context) {
        super(context);
    }

    public ImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
        int keyCode;
        // A rightward swipe (end x greater than start x) moves to the previous item through
        // DPAD_LEFT. A leftward or zero swipe moves to the next item.
        if (e2.getX()>e1.getX()) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }       
        onKeyDown(keyCode, null);
        // Returning true marks the fling as consumed.
        return true;
    }
}
