/*
 * Callback that DoubleTapTouchListener calls when a second tap arrives within the timeout.
 */
package com.allerex.screenlock;

public interface OnDoubleTapListener {
    void onDoubleTap();
}
