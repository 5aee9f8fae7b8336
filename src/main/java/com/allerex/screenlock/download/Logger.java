/*
 * Wraps android.util.Log in static methods: log, d and debug write at debug level, info and i at
 * info level, verbose at verbose level, and e and error at error level. Each message goes through
 * String.valueOf, so a null message is logged as the text null instead of throwing. The
 * one-argument log uses the fixed tag JJLock.
 */
package com.allerex.screenlock.download;

import android.util.Log;

/**
 * 日志输出，全部写到 logcat
 */
public final class Logger {

	public static void log(String msg) {
		Log.d("JJLock", String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
