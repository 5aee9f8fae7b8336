/*
 * Unlock callback for PendingIntentTapListener that sends its pending intent after the owner
 * reports the unlock, printing the error if the intent was cancelled.
 */
package com.allerex.screenlock;

import android.app.PendingIntent;

final class PendingIntentTapCallback implements UnlockListener {
    final PendingIntentTapListener owner;

    PendingIntentTapCallback(final PendingIntentTapListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onUnlocked() {
        try {
            this.owner.pendingIntent.send();
        } catch (final PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
}
