package com.allerex.screenlock.download;

import android.util.Log;

/**
 * 日志输出，写到 logcat
 */
public final class Logger {

	public static void log(String msg) {
		Log.d("JJLock", String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
