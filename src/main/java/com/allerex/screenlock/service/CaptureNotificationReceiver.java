/*
 * Receives notification broadcasts through ScreenService's permission-protected filter. For type
 * 25 only, it may wake the screen, then passes the message, package name and content PendingIntent
 * to the lock screen through the service.
 */
package com.allerex.screenlock.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allerex.screenlock.download.CommonUtils;
import com.allerex.screenlock.download.NewsPrefs;

final class CaptureNotificationReceiver extends BroadcastReceiver {

	final ScreenService service;
	
	CaptureNotificationReceiver(ScreenService service) {
		this.service = service;
	}

	private static final int EXTRA_NOTIFICATION_TYPE_WECHAT = 25;

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ((intent == null) || (!"action_capture_notification".equals(intent.getAction()))) {
			return;
		}

		int type = intent.getIntExtra("extra_notification_type", 0);

		if (type == EXTRA_NOTIFICATION_TYPE_WECHAT) {
			// Screen state is read before turnOnScreen, so the lock screen learns whether the
			// screen was already on when the message came.
			boolean isScreenOn = CommonUtils.isScreenOn(context);
			if (NewsPrefs.isLightScreenOnMsg(context)) {
				service.turnOnScreen();
			}
			String packageName = intent.getStringExtra("extra_package_name");
			CharSequence msg = intent.getCharSequenceExtra("extra_message");
			// A missing message stays null instead of becoming text.
			String message = (msg == null) ? null : msg.toString();
			PendingIntent content = (PendingIntent) intent.getParcelableExtra("extra_notification_content_intent");
			service.forwardNotification(content, message, packageName, isScreenOn);
		}
	}
}
