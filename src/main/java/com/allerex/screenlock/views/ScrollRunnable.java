package com.allerex.screenlock.views;

final class ScrollRunnable implements Runnable {
	final CustomLockScrollView view;
	
	ScrollRunnable(CustomLockScrollView view){
		this.view = view;
	}
	
	/**
	 * Deferred dismiss after the horizontal scroll to page -1; scrollListener must be non-null by the time this runs.
	 */
	public final void run() {
		view.scrollListener.onScrollDismissPending();
	}

}
