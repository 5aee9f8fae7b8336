package com.allerex.screenlock.patternlock;

import java.util.List;

/**
 * PatternView's listener. Each user overrides the moments it needs.
 */
public interface PatternCallback {
    /** The finger went down on a dot: a new pattern begins. */
    default void onPatternStart() {
    }

    /** A dot was added to the pattern being drawn, shown in the Correct mode. */
    void onPatternCorrect();

    /** The pattern was dropped (touch cancelled, or a touch that starts on no dot). */
    default void onPatternReset() {
    }

    /** The finger went up: the dots drawn, in order. */
    void onPatternDetected(List<PatternCell> pattern);
}
