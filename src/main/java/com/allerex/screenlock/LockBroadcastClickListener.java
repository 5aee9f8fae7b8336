/*
 * Handles the pattern panel's back button. It broadcasts "jjlock_action_lock" through the panel's
 * context without removing the panel; this is the same intent that sendLockBroadcast sends.
 */
package com.allerex.screenlock;

import android.content.Intent;
import android.view.View;

final class LockBroadcastClickListener implements View.OnClickListener {
    final PatternUnlockPanel panel;

    LockBroadcastClickListener(PatternUnlockPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        Intent lockIntent = new Intent("jjlock_action_lock");
        panel.context.sendBroadcast(lockIntent);
    }
}
