/*
 * Handles the delayed message 1100 that NewsAnimationListener posts: it animates the notification
 * view out and, while the shared notificationCount is above zero, shows the notification text in
 * its place.
 */
package com.allerex.screenlock;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class LockHandler extends Handler {
	final LockScreenController owner;

	LockHandler(final LockScreenController owner) {
        super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1100:
			final Animation animation = AnimationUtils.loadAnimation(owner.context, R.anim.push_up_out);
			animation.setAnimationListener(new LockAnimationListener(this));
			owner.notificationView.startAnimation(animation);
			if (LockScreenController.notificationCount > 0) {
				owner.notificationText.setText(owner.context.getResources().getString(R.string.app_inform_note));
				owner.notificationText.setVisibility(View.VISIBLE);
				// Only messages whose arg1 is 111 make the text clickable; the empty delayed
				// message from NewsAnimationListener has arg1 0 and skips this.
				if (msg.arg1 == 111) {
					owner.notificationText.setOnClickListener(new LockHideClickListener(this));
				}
			}
			break;
		default:
			break;
		}
	}
}
