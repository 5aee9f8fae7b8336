/*
 * Plain per-page record: an item, its position, width factor, offset and scrolling flag.
 */
package com.allerex.screenlock.views;

/* package */final class PageInfo {

	float widthFactor, offset;
	Object item;
	int position;
	boolean scrolling;
}
