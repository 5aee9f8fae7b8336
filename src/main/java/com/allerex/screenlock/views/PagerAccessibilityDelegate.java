/*
 * Accessibility delegate for the custom ViewPager. It reports the pager as a ViewPager, marks it
 * scrollable only when the adapter holds two or more pages, and offers scroll-forward and
 * scroll-backward actions. Whether each action is offered comes from canScrollHorizontally, and
 * performing one moves the pager a single item through scrollToItem. It reads the pager's adapter
 * and currentItem fields directly.
 */
package com.allerex.screenlock.views;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

final class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {

	final ViewPager pager;

	PagerAccessibilityDelegate(ViewPager viewPager) {
		super();
		pager = viewPager;
	}

	/**
	 * A missing adapter or a count of 0 or 1 gives false, so a single-page pager is never
	 * announced as scrollable.
	 */
	private boolean hasMultiplePages() {
		if ((pager.adapter == null) || (pager.adapter.getCount() <= 1)) {
			return false;
		}
		return true;
	}

	@Override
	public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		event.setClassName(ViewPager.class.getName());
		AccessibilityRecordCompat record = new AccessibilityRecordCompat(event);
		record.setScrollable(hasMultiplePages());
		// Only scroll events carry an item range, and both indices equal currentItem; for example,
		// on item 3 from and to are both 3.
		if ((event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) && (pager.adapter != null)) {
			record.setItemCount(this.pager.adapter.getCount());
			record.setFromIndex(pager.currentItem);
			record.setToIndex(pager.currentItem);
		}
	}

	@Override
	public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.setClassName(ViewPager.class.getName());
		info.setScrollable(hasMultiplePages());
		if (pager.canScrollHorizontally(1)) {
			info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
		}
		if (pager.canScrollHorizontally(-1)) {
			info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
		}
	}

	@Override
	public final boolean performAccessibilityAction(View host, int action, Bundle args) {
		boolean result = true;
		// The base delegate gets the first chance. Only actions it leaves unhandled reach the
		// switch, which returns false when the pager cannot move that way or the action is
		// unknown.
		if (super.performAccessibilityAction(host, action, args)) {
			return true;
		}
		switch (action) {
		case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
			if (pager.canScrollHorizontally(1)) {
				pager.scrollToItem(pager.currentItem + 1);
				break;
			}
			result = false;
			break;
		case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
			if (this.pager.canScrollHorizontally(-1)) {
				this.pager.scrollToItem(this.pager.currentItem - 1);
				break;
			}
			result = false;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
}
