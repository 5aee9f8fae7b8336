package com.allerex.screenlock.views;

/**
 * Actions of the lock scroll view's gestures; LockScrollListener carries them out.
 */
public interface ScrollListener {
	/**
	 * Called right before onScrollDismissPending when a drag started on the camera icon.
	 */
	void onCameraSwipe();

	void onNewsSwipeUnlock();

	void onScrollDismissPending();

	void onScrollEnded();

	void onScrollToNews();

	void onUnlockRequested();
}
