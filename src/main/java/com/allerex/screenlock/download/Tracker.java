/*
 * Reports each unlock to the stats agent as an event named unlock.
 */
package com.allerex.screenlock.download;

import android.content.Context;

import com.stats.agent.StatsAgent;

/**
 * 统计解锁
 */
public final class Tracker {

	public static void trackUnlock(Context context) {
		StatsAgent.onEvent(context, "unlock");
	}
}
