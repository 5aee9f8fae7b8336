package com.allerex.screenlock.views;

/**
 * Hands the support pager's page callbacks on to a PageChangeListener, which has no scroll-state
 * callback.
 */
final class PageChangeBridge implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final PageChangeListener listener;

	PageChangeBridge(PageChangeListener listener) {
		this.listener = listener;
	}

	public final void onPageScrolled(int position, float offset, int offsetPixels) {
		listener.onPageScrolled(position, offset, offsetPixels);
	}

	public final void onPageSelected(int position) {
		listener.onPageSelected(position);
	}

	/**
	 * Dropped: PageChangeListener has no method for it, so scroll-state changes reach no one.
	 */
	public final void onPageScrollStateChanged(int state) {
	}
}
