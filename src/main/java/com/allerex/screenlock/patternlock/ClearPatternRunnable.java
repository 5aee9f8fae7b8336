package com.allerex.screenlock.patternlock;

/**
 * Clears the drawn pattern of a pattern screen after a wrong attempt.
 */
final class ClearPatternRunnable implements Runnable {
    final BasePatternActivity activity;

    ClearPatternRunnable(BasePatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // clearPattern also puts the display mode back to Correct.
        activity.patternView.clearPattern();
    }
}
