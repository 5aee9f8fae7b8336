/*
 * Unlocks silently, passing a ScreenLockHook as the unlock listener.
 */
package com.allerex.screenlock;

final class ScrollToNewsRunnable implements Runnable {
	final LockScrollListener owner;

	ScrollToNewsRunnable(LockScrollListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.owner.closeWithCallback(false, new ScreenLockHook(this));
	}
}
