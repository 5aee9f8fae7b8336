/*
 * Tracks swipes through the lock screen's news pager for its LockScreenController. Forward page
 * selections advance the owner's currentIndex, wrapping to 0 past the list end, and record
 * currentPage. Every selection then posts message 100 with the position, so LockScreenHandler
 * marks that news item read.
 */
package com.allerex.screenlock;

import android.os.Message;

import com.allerex.screenlock.views.PageChangeListener;

/**
 * Page listener of the lock screen's news pager (NewsPageChangeListener is the news screen's).
 */
final class LockNewsPageChangeListener implements PageChangeListener {
	final LockScreenController owner;

	LockNewsPageChangeListener(LockScreenController owner) {
		this.owner = owner;
	}

	/**
	 * Each scroll event clears tapCount to 0.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		this.owner.tapCount = 0;
	}

	@Override
	public final void onPageSelected(int position) {

		// Only forward moves below newsList.size() are counted. Example: size 3, currentIndex 2,
		// currentPage 0, select 1: currentIndex becomes 3, exceeds 2, wraps to 0, and currentPage
		// becomes 1.
		if (position < this.owner.newsList.size()) {
			if (position > this.owner.currentPage) {
				this.owner.currentIndex++;
				if (this.owner.currentIndex > this.owner.newsList.size() - 1) {

					if (position >= this.owner.newsList.size()) {
						this.owner.currentIndex = -1;
					} else {
						this.owner.currentIndex = 0;
					}
				}
				this.owner.currentPage = position;
			}

		}

		Message msg = this.owner.updateHandler
				.obtainMessage(100);
		msg.arg1 = position;
		this.owner.updateHandler.sendMessage(msg);

	}
}
