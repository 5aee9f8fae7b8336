/*
 * Starts ScreenService when the lock preference is on, and asks it to show the lock at once only
 * when the broadcast is the boot-completed action.
 */
package com.allerex.screenlock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allerex.screenlock.download.NewsPrefs;
import com.allerex.screenlock.service.ScreenService;

/**
 * 系统重启自动启动service
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (NewsPrefs.isOpenLock(context)) {
			Intent i = new Intent(context, ScreenService.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Any other action starts the service without the showLock extra, so onStartCommand
			// sends no lock broadcast.
			if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
				i.putExtra("showLock", true);
			}
			context.startService(i);
		}
	}

}
