/*
 * Unlock callback for PendingIntentClickListener: once the owner reports the screen unlocked, it
 * sends the listener's pending intent, printing the error if that intent was cancelled.
 */
package com.allerex.screenlock;

import android.app.PendingIntent;

final class PendingIntentCallback implements UnlockListener {
    final PendingIntentClickListener owner;

    PendingIntentCallback(final PendingIntentClickListener owner) {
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
