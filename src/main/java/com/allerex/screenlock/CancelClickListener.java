/*
 * Click handler for the pattern panel's cancel button. It calls cancelPattern, which removes the
 * panel and broadcasts the lock action.
 */
package com.allerex.screenlock;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final PatternUnlockPanel panel;

    CancelClickListener(PatternUnlockPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        panel.cancelPattern();
    }
}
