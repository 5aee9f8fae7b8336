/*
 * Animation listener for the missed-call slide-in: it keeps the strip visible and the tap text
 * hidden, then schedules the 1100 timeout and counts the notification.
 */
package com.allerex.screenlock;

import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

final class NotificationAnimationListener implements Animation.AnimationListener {
	final LockScreenHandler owner;

	NotificationAnimationListener(LockScreenHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.owner.owner.notificationView.setVisibility(View.VISIBLE);
		this.owner.owner.notificationText.setVisibility(View.INVISIBLE);

		// The message is obtained from updateHandler but sent through timeoutHandler, which
		// Handler sets as its target, so timeoutHandler receives it after 5000 ms unless it is
		// cancelled first.
		Message msg = this.owner.owner.updateHandler
				.obtainMessage(1100);
		msg.arg1 = 111;
		this.owner.owner.timeoutHandler.sendMessageDelayed(msg,
				5000L);

		LockScreenController.notificationCount++;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.owner.owner.notificationView.setVisibility(View.VISIBLE);
		this.owner.owner.notificationText.setVisibility(View.INVISIBLE);
	}
}
