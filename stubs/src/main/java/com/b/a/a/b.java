package com.b.a.a;

import android.content.Context;

import com.stats.agent.common.DeviceUtils;

/**
 * Stand-in for the obfuscated analytics SDK's helper: g(Context) gives the channel.
 */
public final class b {

	public static String g(Context context) {
		return DeviceUtils.getChannelId(context);
	}
}
