/*
 * Sends a pending intent from a tapped view, working like PendingIntentClickListener except that
 * queued timeoutHandler messages are left in place. With lock type 1 or 2 the intent is sent only
 * from PendingIntentTapCallback once closeWithCallback reports the unlock; otherwise the owner
 * closes if open and the intent goes out immediately.
 */
package com.allerex.screenlock;

import android.app.PendingIntent;
import android.view.View;

import com.allerex.screenlock.patternlock.LockSettings;

final class PendingIntentTapListener implements View.OnClickListener {
    final LockScreenController owner;

    final PendingIntent pendingIntent;

    PendingIntentTapListener(final LockScreenController owner, final PendingIntent intent) {
        this.owner = owner;
        this.pendingIntent = intent;
    }

    @Override
    public final void onClick(final View view) {
        // Without an intent the tap is ignored and the notification stays as it is.
        if (this.pendingIntent != null) {
        	this.owner.notificationView.setVisibility(View.INVISIBLE);
            this.owner.notificationText.setVisibility(View.INVISIBLE);
            LockScreenController.notificationCount = 0;
            if (LockSettings.getLockType(owner.context) != 1 && LockSettings.getLockType(owner.context) != 2) {
                this.owner.closeIfOpen();
                try {
                    this.pendingIntent.send();
                } catch (final PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            } else {
                this.owner.closeWithCallback(true, new PendingIntentTapCallback(this));
            }
        }
    }
}
