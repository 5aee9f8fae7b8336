/*
 * Reads and writes the setting for whether the screen lights up when a message arrives. The getter
 * goes through NewsPrefs, and the setter writes the key directly in the same preferences file.
 */
package com.allerex.screenlock.util;

import android.content.Context;

import com.allerex.screenlock.download.NewsPrefs;

/**
 * 收到消息时是否亮屏的设置，与 NewsPrefs.isLightScreenOnMsg 同一个键
 */
public final class ScreenSettings {

	public static boolean isLightScreenOn(Context context) {
		return NewsPrefs.isLightScreenOnMsg(context);
	}

	public static void setLightScreenOn(Context context, boolean on) {
		context.getSharedPreferences("locknews_config", NewsPrefs.PREF_MODE).edit()
				.putBoolean("isLighttScreenOnMsg", on).commit();
	}
}
