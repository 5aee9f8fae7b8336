/*
 * Hides the owner's notification view once the push_up_out animation started by LockHandler has
 * finished, so the view stays visible while it animates.
 */
package com.allerex.screenlock;

import android.view.View;
import android.view.animation.Animation;

final class LockAnimationListener implements Animation.AnimationListener {
	final LockHandler handler;

	LockAnimationListener(final LockHandler handler) {
        super();
		this.handler = handler;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		this.handler.owner.notificationView.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}
}
