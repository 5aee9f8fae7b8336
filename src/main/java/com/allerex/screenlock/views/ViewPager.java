package com.allerex.screenlock.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support library's ViewPager, which also takes the app's two-method page listener.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The pager's own setup, as the support pager's constructor does it: it draws itself and takes
	 * focus after its pages.
	 */
	public void init() {
		setWillNotDraw(false);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setFocusable(true);
	}

	public void setOnPageChangeListener(PageChangeListener listener) {
		// The bridge is an OnPageChangeListener, so this calls the support pager's setter, not
		// itself; each call replaces the previous listener.
		setOnPageChangeListener(new PageChangeBridge(listener));
	}
}
