package com.allerex.screenlock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Once this pager has handled a touch event, its parents are asked not to intercept touch events.
 */
public class ViewPagerCompatScrollView extends android.support.v4.view.ViewPager {

    public ViewPagerCompatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = super.dispatchTouchEvent(event);
        // Only events the pager consumed block the parents' interception. The request lasts for
        // the current gesture.
        if (result) {
            requestDisallowInterceptTouchEvent(true);
        }
        return result;
    }
}
