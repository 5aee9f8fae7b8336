/*
 * Unlocks silently with no listener; LockScrollListener posts it 200 ms after a dismiss gesture.
 */
package com.allerex.screenlock;

final class ScrollToTopRunnable implements Runnable {
	final LockScrollListener owner;

	ScrollToTopRunnable(LockScrollListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.owner.closeWithCallback(false, null);

	}
}
