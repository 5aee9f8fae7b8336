/*
 * On its update action, points the UpdateManager singleton at the current context and runs an
 * update check; any other action is ignored.
 */
package com.allerex.screenlock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allerex.screenlock.download.UpdateManager;

public class UpdateResumeReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.allerex.action.updatesume".equals(intent.getAction())) {
			// update
			UpdateManager.getInstance(context).setContext(context);
			UpdateManager.getInstance(context).checkUpdate(false, null, false, false);
		}
	}
}
