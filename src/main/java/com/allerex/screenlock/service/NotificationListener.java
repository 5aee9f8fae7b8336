/*
 * Logs the id and ticker text of each notification posted or removed on the device; nothing is
 * passed on to the lock screen.
 */
package com.allerex.screenlock.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.allerex.screenlock.download.Logger;

public class NotificationListener extends NotificationListenerService {

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		// tickerText can be null, in which case string concatenation logs the word null.
		CharSequence tickerText = sbn.getNotification().tickerText;
		Logger.log("post-ticketText:" + sbn.getId() + "---" + tickerText);
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		CharSequence tickerText = sbn.getNotification().tickerText;
		Logger.log("removed-ticketText:" + sbn.getId() + "---" + tickerText);
	}

}
