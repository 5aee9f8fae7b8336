/*
 * Callbacks for a pager: scroll progress, as both a fraction and pixels, and the newly selected
 * page.
 */
package com.allerex.screenlock.views;

public interface PageChangeListener {
	public abstract void onPageScrolled(int position, float offset, int offsetPixels);
	public abstract void onPageSelected(int position);

}
