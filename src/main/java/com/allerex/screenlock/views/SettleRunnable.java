package com.allerex.screenlock.views;

/**
 * Posted for the end of a snap; startedOnImage is fixed when it is created, while the view's own
 * flags are read when it runs.
 */
final class SettleRunnable implements Runnable {
	final CustomLockScrollView view;
	final boolean startedOnImage;

	SettleRunnable(CustomLockScrollView view, boolean startedOnImage) {
		this.view = view;
		this.startedOnImage = startedOnImage;
	}

	/**
	 * Runs as the snap up ends: a drag from the camera icon opens the camera and unlocks silently,
	 * a drag from the handle unlocks; a snap that no drag started (the browser's back) scrolls the
	 * lock screen back.
	 */
	public final void run() {
		if (!view.startedOnView && !view.startedOnImage) {
			view.scrollToPage(0, 0);
		} else if (startedOnImage) {
			view.scrollListener.onCameraSwipe();
			view.scrollListener.onScrollDismissPending();
		} else {
			view.scrollListener.onUnlockRequested();
		}
	}
}
