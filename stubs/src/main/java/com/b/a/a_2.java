package com.b.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for an obfuscated outside analytics SDK (names kept as the app calls them, no network):
 * a() starts it, a(String) sets the report address, e/f/a(Context) start, flush and resume a
 * session, a(Context, String) sets the channel, c(Context, String) records an event. It keeps what
 * it is told in memory and the log.
 */
public final class a_2 {
	static String url;
	static String channel;
	static int sessions;

	public static void a() {
		Log.d("a_2", "init");
	}

	public static void a(String reportUrl) {
		url = reportUrl;
	}

	public static void e(Context context) {
		Log.d("a_2", "start " + context.getPackageName());
	}

	public static void a(Context context, String value) {
		channel = value;
	}

	public static void f(Context context) {
		Log.d("a_2", "flush: " + sessions + " sessions, channel " + channel);
	}

	public static void a(Context context) {
		sessions++;
	}

	public static void c(Context context, String event) {
		Log.d("a_2", "event " + event);
	}
}
