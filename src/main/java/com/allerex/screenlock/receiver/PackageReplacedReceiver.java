/*
 * Starts ScreenService after the app package is replaced, if the lock preference is on. Unlike the
 * boot receiver it never adds showLock, so the lock is not shown until the next screen event.
 */
package com.allerex.screenlock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allerex.screenlock.download.Logger;
import com.allerex.screenlock.download.NewsPrefs;
import com.allerex.screenlock.service.ScreenService;

public class PackageReplacedReceiver extends BroadcastReceiver {
	public static final String logTag = PackageReplacedReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context ctx, Intent intent) {
		Logger.debug(logTag, "PackageReplaced receivered");
		if (NewsPrefs.isOpenLock(ctx)) {
			Intent i = new Intent(ctx, ScreenService.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startService(i);
		}
	}
}
