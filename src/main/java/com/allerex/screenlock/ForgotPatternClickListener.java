/*
 * Click handler for the forgot-pattern button. It calls lockFromForgotPattern, which sends the
 * lock broadcast but leaves the pattern panel in its window.
 */
package com.allerex.screenlock;

import android.view.View;

final class ForgotPatternClickListener implements View.OnClickListener {
    final PatternUnlockPanel panel;

    ForgotPatternClickListener(PatternUnlockPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        panel.lockFromForgotPattern();
    }
}
