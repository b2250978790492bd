/*
 * ZXing callback that passes each possible result point found during decoding straight to the
 * ViewfinderView it was built with, holding no other state.
 */
package com.syderix.core;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

final class ViewfinderCallback implements ResultPointCallback {
	private final ViewfinderView viewfinder;
	
    ViewfinderCallback(ViewfinderView viewfinder) {
    	this.viewfinder = viewfinder;
    }
    public final void foundPossibleResultPoint(ResultPoint point) {
    	viewfinder.addPossibleResultPoint(point);
    }
}
