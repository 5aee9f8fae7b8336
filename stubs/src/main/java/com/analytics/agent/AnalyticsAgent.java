package com.analytics.agent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for a second outside analytics SDK's event call (no network): the event goes to the log.
 */
public final class AnalyticsAgent {

	public static void onEvent(Context context, String event) {
		Log.d("AnalyticsAgent", "event " + event);
	}
}
