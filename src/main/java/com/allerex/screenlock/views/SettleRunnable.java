package com.allerex.screenlock.views;

final class SettleRunnable implements Runnable {
	final CustomLockScrollView view;
	final boolean startedOnImage;

	SettleRunnable(CustomLockScrollView view, boolean startedOnImage) {
		this.view = view;
		this.startedOnImage = startedOnImage;
	}

	/**
	 * Runs as the snap up ends: a drag from the camera icon opens the camera and unlocks silently,
	 * any other drag unlocks.
	 */
	public final void run() {
		if (startedOnImage) {
			view.scrollListener.onCameraSwipe();
			view.scrollListener.onScrollDismissPending();
		} else {
			view.scrollListener.onUnlockRequested();
		}
	}
}
