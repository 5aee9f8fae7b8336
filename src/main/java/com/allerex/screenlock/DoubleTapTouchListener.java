/*
 * Turns the touch events of one view into a tap count kept on the owner, so other code that reads
 * or resets owner.tapCount sees the same value. A down too far from the previous event or too long
 * after the first tap restarts the count, and an up or move that shifts more than 10 pixels clears
 * it.
 */
package com.allerex.screenlock;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.allerex.screenlock.download.DensityUtils;
import com.allerex.screenlock.download.Logger;

/**
 * Counts taps in owner.tapCount and calls back on the second tap that falls within the system
 * double-tap timeout.
 */
public final class DoubleTapTouchListener implements View.OnTouchListener {
    private float lastX;

    private float lastY;

    int doubleTapTimeout;
    long lastTapTime;
    long secondTapTime;
    // 判断是否双击
    OnDoubleTapListener callback;
    private int touchSlop;
    final LockScreenController owner;

    public DoubleTapTouchListener(final LockScreenController owner, OnDoubleTapListener callback) {
        this.owner = owner;
        this.doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        this.touchSlop = DensityUtils.dpToPx(owner.context, 20f);
        owner.tapCount = 0;
        this.callback = callback;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        final float cx = event.getX();
        final float cy = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // lastX and lastY hold the previous event's position, so a down more than touchSlop
            // away on either axis starts over.
            if (Math.abs(cx - lastX) > touchSlop || Math.abs(cy - lastY) > touchSlop ) {
                owner.tapCount = 0;
                Logger.log(owner.TAG, "distance too long");
            }
            lastX = cx;
            lastY = cy;
            // Example with a 300 ms timeout: a first down at t=1000 sets lastTapTime; a down at
            // t=1200 counts 2 and fires the callback, while one at t=1400 is reset here and counts
            // as a new first tap.
            if ((lastTapTime != 0) && ((System.currentTimeMillis() - lastTapTime) > doubleTapTimeout)) {
                owner.tapCount = 0;
                Logger.log(owner.TAG, "time too long");
            }

            // Nothing here clears the count after a double tap, so a third down within the timeout
            // reaches 3 and fires nothing.
            owner.tapCount++;
            if (owner.tapCount == 1) {
                lastTapTime = System.currentTimeMillis();
                Logger.log(owner.TAG, "news OnDouble one click");
            } else if (owner.tapCount == 2) {
                secondTapTime = System.currentTimeMillis();
                if (secondTapTime - lastTapTime < doubleTapTimeout) {
                    Logger.log(owner.TAG, "news OnDouble click");
                    callback.onDoubleTap();
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            Logger.log(owner.TAG, "news onUp");
            if (Math.abs(cx - lastX) > 10.0F || Math.abs(cy - lastY) > 10.0F) {
                owner.tapCount = 0;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            final int xDistance = (int) (lastX - cx), yDistance = (int) (lastY - cy);
            if (Math.abs(xDistance) > 10 || Math.abs(yDistance) > 10) {
                owner.tapCount = 0;
                Logger.log(owner.TAG, "news OnMove");
            }
            lastX = cx;
            lastY = cy;
        }
        // Returning false leaves every event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
