package com.allerex.screenlock.patternlock;

import android.os.Build;
import android.view.View;

public final class AccessibilityUtils {

    /**
     * Reads the text out to a screen reader; View.announceForAccessibility exists from API 16.
     */
    public static void announceForAccessibility(View view, CharSequence text) {
        // Older versions get no announcement and no error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.announceForAccessibility(text);
        }
    }
}
