package com.allerex.screenlock.patternlock;

import android.content.Context;

/**
 * Reads the lock preferences from the file LockSettings writes.
 */
public final class PrefHelper {

    /**
     * Returns def when the key is absent from the file LockSettings writes.
     */
    public static boolean getBoolean(String key, boolean def, Context context) {
        return LockSettings.prefs(context).getBoolean(key, def);
    }
}
