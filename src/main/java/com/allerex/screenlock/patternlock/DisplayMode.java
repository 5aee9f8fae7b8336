package com.allerex.screenlock.patternlock;

/**
 * How PatternView colours the drawn pattern.
 */
public enum DisplayMode {
    /**
     * Wrong uses COLOR_WRONG, Correct uses COLOR_CORRECT; dots not chosen keep COLOR_DOT.
     */
    Correct, Wrong
}
