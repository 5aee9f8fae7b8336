/*
 * Runnable that clears the pattern drawn on the panel's current PatternView. The panel posts it
 * 2000ms after a wrong pattern.
 */
package com.allerex.screenlock;

final class ClearPatternRunnable implements Runnable {
    final PatternUnlockPanel panel;

    ClearPatternRunnable(PatternUnlockPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.patternView.clearPattern();
    }
}
