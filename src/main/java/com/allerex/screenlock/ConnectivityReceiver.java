package com.allerex.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return;
		}
		if ((activity.adapter == null || activity.adapter.getCount() == 0)
				&& !activity.progressWheel.isShown()) {
			activity.refreshNews();
		}
	}
}
