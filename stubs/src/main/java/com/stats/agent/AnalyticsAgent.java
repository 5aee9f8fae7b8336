package com.stats.agent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the outside analytics SDK's session agent (no network): it keeps its settings and
 * the number of sessions it was told about in memory and writes each call to the log.
 */
public final class AnalyticsAgent {
	static String baseUrl;
	static String channel;
	static int sessions;

	public static void init() {
		Log.d("AnalyticsAgent", "init");
	}

	public static void prepare() {
		Log.d("AnalyticsAgent", "prepare");
	}

	public static void setBaseUrl(String url) {
		baseUrl = url;
	}

	public static void start(Context context) {
		Log.d("AnalyticsAgent", "start " + context.getPackageName());
	}

	public static void setChannel(Context context, String value) {
		channel = value;
	}

	public static void flush(Context context) {
		Log.d("AnalyticsAgent", "flush: " + sessions + " sessions, channel " + channel);
	}

	public static void onResume(Context context) {
		sessions++;
	}
}
