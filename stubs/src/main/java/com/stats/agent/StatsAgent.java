package com.stats.agent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the outside analytics SDK's page and event agent (no network): it keeps the events
 * it is told in memory and writes each to the log.
 */
public final class StatsAgent {
	static final java.util.List<String> events = new java.util.ArrayList<String>();

	public static void onResume(Context context) {
		Log.d("StatsAgent", "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("StatsAgent", "pause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String event) {
		events.add(event);
		Log.d("StatsAgent", "event " + event);
	}
}
