/*
 * Broadcast receiver that finishes the given BlankActivity when an intent with action
 * Action_UnLock arrives; any other action is ignored.
 */
package com.allerex.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UnlockReceiver extends BroadcastReceiver {
	final BlankActivity activity;

	UnlockReceiver(final BlankActivity activity) {
	    super();
		this.activity = activity;
	}

	@Override
	/**
	 * 收到解锁广播时，就finish掉本Activity.
	 */
	public final void onReceive(final Context context, final Intent intent) {
		if ("Action_UnLock".equals(intent.getAction())) {
			this.activity.finish();
		}
	}
}
