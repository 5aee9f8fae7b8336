/*
 * Maps gestures reported by the lock scroll view onto controller actions. Swipes launch the
 * camera, unlock with or without sound, or unlock and then open the news activity, and finishing a
 * scroll clears the notification strip and notificationCount.
 */
package com.allerex.screenlock;

import android.view.View;

import com.allerex.screenlock.download.CameraLauncher;
import com.allerex.screenlock.views.ScrollListener;

final class LockScrollListener implements ScrollListener {
	final LockScreenController owner;

	LockScrollListener(LockScreenController owner) {
		this.owner = owner;
	}

	@Override
	public final void onCameraSwipe() {
		CameraLauncher.launchCamera(this.owner.context);
	}

	@Override
	public final void onNewsSwipeUnlock() {
		this.owner.closeWithCallback(true, new ViewPagerNewsLauncher(this));
	}

	@Override
	public final void onScrollDismissPending() {
		// Both silent unlocks are posted on updateHandler rather than run inline: this one after
		// 200 ms, and onScrollToNews with no delay, which still waits for a later turn of the
		// message loop.
		this.owner.updateHandler.postDelayed(new ScrollToTopRunnable(this), 200);
	}

	@Override
	public final void onScrollEnded() {
		this.owner.notificationView.setVisibility(View.INVISIBLE);
		this.owner.notificationText.setVisibility(View.INVISIBLE);
		LockScreenController.notificationCount = 0;
	}

	@Override
	public final void onScrollToNews() {
		this.owner.updateHandler
				.postDelayed(new ScrollToNewsRunnable(this), 0);

	}

	@Override
	public final void onUnlockRequested() {
		this.owner.newsPager.setVisibility(View.GONE);
		this.owner.newsDetailButton.setVisibility(View.GONE);
		this.owner.closeWithCallback(true, null);

	}
}
