package com.stats.agent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the outside analytics SDK's error report (no network): the message goes to the log.
 */
public final class ErrorReporter {

	public static void report(Context context, String message) {
		Log.e("ErrorReporter", String.valueOf(message));
	}
}
