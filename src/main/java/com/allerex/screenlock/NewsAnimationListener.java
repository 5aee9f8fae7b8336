/*
 * Drives the notification view through a news animation: the view is visible while it plays, and
 * at the end message 1100 is queued for five seconds later, which LockHandler uses to animate it
 * out. Each finished animation adds one to the shared notificationCount, which the click listeners
 * set back to 0.
 */
package com.allerex.screenlock;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

final class NewsAnimationListener implements Animation.AnimationListener {
	final LockScreenController owner;

	NewsAnimationListener(final LockScreenController owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		this.owner.notificationView.setVisibility(View.VISIBLE);
		this.owner.notificationText.setVisibility(View.INVISIBLE);
		this.owner.timeoutHandler.sendEmptyMessageDelayed(1100, 5000L);
		LockScreenController.notificationCount++;
		Log.i("shen", "mNewsNum is " + LockScreenController.notificationCount);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		this.owner.notificationView.setVisibility(View.VISIBLE);
		this.owner.notificationText.setVisibility(View.INVISIBLE);
	}
}
