/*
 * ViewPager that ignores touch while scrollLocked is true: both touch methods return false, so
 * swipes neither intercept children's touches nor turn pages, and pages change only through
 * setCurrentItem. The setCurrentItem overrides are final, so subclasses cannot alter programmatic
 * paging.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setCurrentItem(int index) {
        super.setCurrentItem(index);
    }

    @Override
    public final void setCurrentItem(int index, boolean smoothScroll) {
        super.setCurrentItem(index, smoothScroll);
    }

    private boolean scrollLocked = true;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	// Returning false leaves touches with the children instead of starting a page drag.
    	if(scrollLocked)
    		return false;
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// Not consuming the event lets it pass back up to the parent.
    	if(scrollLocked)
    		return false;
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}
