package com.allerex.screenlock.views;

final class ScrollRunnable implements Runnable {
	final CustomLockScrollView view;
	
	ScrollRunnable(CustomLockScrollView view){
		this.view = view;
	}
	
	/**
	 * Deferred reset; scrollListener must be non-null by the time this runs.
	 */
	public final void run() {
		view.scrollListener.onReset();
	}

}
