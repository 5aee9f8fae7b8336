package com.allerex.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jj.helpdesk.util.NetworkUtils;

/**
 * When the network comes back while the news screen shows no news and loads nothing, refreshes
 * from the server.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
	final ViewPagerNewsActivity activity;

	ConnectivityReceiver(ViewPagerNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!NetworkUtils.isConnected(context)) {
			return;
		}
		// Refreshes only when nothing is shown and the progress wheel is hidden, so a load in
		// progress is not started a second time.
		if ((activity.adapter == null || activity.adapter.getCount() == 0)
				&& !activity.progressWheel.isShown()) {
			activity.refreshNews();
		}
	}
}
