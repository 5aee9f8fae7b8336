package com.allerex.screenlock.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support library's ViewPager under the names the app calls: a(int) and a(int, boolean) move
 * to a page, a(PageChangeListener) and setOnPageChangeListenerr take the app's two-method
 * listener.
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

	public void a(int index) {
		setCurrentItem(index);
	}

	public void a(int index, boolean smoothScroll) {
		setCurrentItem(index, smoothScroll);
	}

	public void a(PageChangeListener listener) {
		setOnPageChangeListenerr(listener);
	}

	public void setOnPageChangeListenerr(PageChangeListener listener) {
		setOnPageChangeListener(new PageChangeBridge(listener));
	}
}
