/*
 * Click handler on the notification text: it drops pending 1100 messages so the timed hide cannot
 * run afterwards, hides both notification views, zeroes the shared count and asks the owner to
 * close with a LockHideCallback.
 */
package com.allerex.screenlock;

import android.view.View;

final class LockHideClickListener implements View.OnClickListener {
	final LockHandler handler;

	LockHideClickListener(final LockHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(final View view) {
		try {
			this.handler.owner.timeoutHandler.removeMessages(1100);
			this.handler.owner.notificationView.setVisibility(View.INVISIBLE);
			this.handler.owner.notificationText.setVisibility(View.INVISIBLE);
			LockScreenController.notificationCount = 0;
			this.handler.owner.closeWithCallback(true, new LockHideCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
