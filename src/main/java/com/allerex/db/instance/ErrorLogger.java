package com.allerex.db.instance;

import android.util.Log;

/**
 * Logs a failed database operation; never throws, so callers can go on with their fallback.
 */
public final class ErrorLogger {
	/**
	 * Every database error uses one tag, so a single logcat filter shows them all.
	 */
	private static final String TAG = "DatabaseManager";

	public static void log(String message, Exception e) {
		Log.e(TAG, message, e);
	}
}
