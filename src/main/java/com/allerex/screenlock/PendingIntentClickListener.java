/*
 * Click handler that clears the notification, including its queued 1100 hide message and the
 * shared count, and then sends a pending intent. For lock types 1 and 2 the send waits for
 * PendingIntentCallback after closeWithCallback; for any other type the screen is closed and the
 * intent sent at once.
 */
package com.allerex.screenlock;

import android.app.PendingIntent;
import android.view.View;

import com.allerex.screenlock.patternlock.LockSettings;

final class PendingIntentClickListener implements View.OnClickListener {
    final LockScreenController owner;

    final PendingIntent pendingIntent;

    PendingIntentClickListener(final LockScreenController owner, final PendingIntent intent) {
        this.owner = owner;
        this.pendingIntent = intent;
    }

    @Override
    public final void onClick(final View view) {
        // A null intent makes the click do nothing, not even clear the notification.
        if (this.pendingIntent != null) {
            owner.timeoutHandler.removeMessages(1100);
            owner.notificationView.setVisibility(View.INVISIBLE);
            owner.notificationText.setVisibility(View.INVISIBLE);
            LockScreenController.notificationCount = 0;
            if (LockSettings.getLockType(owner.context) != 1 && LockSettings.getLockType(owner.context) != 2) {
                owner.closeIfOpen();
                try {
                    this.pendingIntent.send();
                } catch (final PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            } else {
                owner.closeWithCallback(true, new PendingIntentCallback(this));
            }
        }
    }
}
