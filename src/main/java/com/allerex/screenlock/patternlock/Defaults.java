package com.allerex.screenlock.patternlock;

/**
 * Default values of the lock settings.
 */
public final class Defaults {
    /** "pref_key_pattern_visible": the drawn path shows unless the user hides it. */
    public static final Boolean defaultPatternVisible = Boolean.TRUE;
}
