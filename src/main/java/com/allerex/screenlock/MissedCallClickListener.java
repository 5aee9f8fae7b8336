/*
 * Handles a tap on a missed-call notification: it cancels the timeout, hides the strip, resets
 * notificationCount and unlocks with sound, passing MissedCallUnlockListener to run after the
 * unlock; errors are logged.
 */
package com.allerex.screenlock;

import android.view.View;

final class MissedCallClickListener implements View.OnClickListener {
	final LockScreenHandler owner;

	MissedCallClickListener(LockScreenHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		try {
			this.owner.owner.timeoutHandler
					.removeMessages(1100);
			this.owner.owner.notificationView.setVisibility(View.INVISIBLE);
			this.owner.owner.notificationText.setVisibility(View.INVISIBLE);
			LockScreenController.notificationCount = 0;
			this.owner.owner.closeWithCallback(true, new MissedCallUnlockListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
