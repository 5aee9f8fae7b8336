/*
 * ScrollView that stops intercepting a gesture once its summed horizontal travel exceeds its
 * summed vertical travel. Sideways swipes then reach the children, while mostly vertical drags
 * still scroll.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {

    public ScrollViewExtend(Context context) {
        super(context);
    }

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewExtend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Totals are reset on ACTION_DOWN and add absolute steps, so they measure path length rather
     * than net displacement: a left-right jiggle still counts as horizontal.
     */
    private float totalDy, totalDx;
    private float lastX, lastY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDy = totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                // Example: moves of (10, 3) and then (4, 12) give dx 14 and dy 15, so after the
                // second move super decides again.
                totalDx += Math.abs(currentX - lastX);
                totalDy += Math.abs(currentY - lastY);
                lastX = currentX;
                lastY = currentY;
                // mostly horizontal movement: leave it to the children
                if (totalDx > totalDy) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
