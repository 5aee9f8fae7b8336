/*
 * Handles screen-off, screen-on, the app's own lock action and vendor clock alarm alert and done
 * actions, all of which ScreenService registers for. Screen-off or the lock action schedules a
 * repeating news refresh alarm, disables the keyguard and refreshes the lock screen. Screen-on
 * cancels that alarm, restarts statistics and marks the shown news read. While an alarm is
 * ringing, alarmActive makes both screen events close the lock screen instead, so the clock app
 * stays visible. The screenOff flag records whether an off event came before the next on event.
 */
package com.allerex.screenlock.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.stats.agent.AnalyticsAgent;
import com.allerex.screenlock.LockScreenController;
import com.allerex.screenlock.download.CommonUtils;
import com.allerex.screenlock.download.Logger;
import com.allerex.screenlock.download.NewsPrefs;
import com.allerex.screenlock.service.ScreenService;

public class ScreenOffReceiver extends BroadcastReceiver {
	public boolean lockPending = false;

	/**
	 * These are matched exactly in isAlarmAlertAction, and ScreenService adds each one to its
	 * filter, so an action missing here is neither received nor recognised.
	 */
	public static final String[] alarmAlertActions = { "com.android.deskclock.ALARM_ALERT",
			"com.android.alarmclock.ALARM_ALERT", "com.lge.clock.alarmclock", "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT",
			"com.sonyericsson.alarm.ALARM_ALERT", "com.htc.android.worldclock.ALARM_ALERT", "com.htc.worldclock.ALARM_ALERT",
			"com.lenovomobile.deskclock.ALARM_ALERT", "com.cn.google.AlertClock.ALARM_ALERT",
			"com.htc.android.worldclock.intent.action.ALARM_ALERT", "com.lenovo.deskclock.ALARM_ALERT",
			"com.oppo.alarmclock.alarmclock.ALARM_ALERT", "zte.com.cn.alarmclock.ALARM_ALERT" };

	public static final String[] alarmDoneActions = { "com.android.deskclock.ALARM_DONE",
			"com.android.alarmclock.ALARM_DONE", "com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT",
			"com.sonyericsson.alarm.ALARM_DONE", "com.htc.android.worldclock.ALARM_DONE", "com.htc.worldclock.ALARM_DONE",
			"com.lenovomobile.deskclock.ALARM_DONE", "com.cn.google.AlertClock.ALARM_DONE",
			"com.htc.android.worldclock.intent.action.ALARM_DONE", "com.lenovo.deskclock.ALARM_DONE",
			"com.oppo.alarmclock.alarmclock.ALARM_DONE", "zte.com.cn.alarmclock.ALARM_DONE" };

	/**
	 * Set on an alarm alert, then cleared on alarm done or on the next screen-on. Both screen
	 * branches check it before anything else.
	 */
	public boolean alarmActive = false;

	/**
	 * Set by screen-off or the lock action and cleared at the end of screen-on handling, so
	 * screen-on can skip reloadNews when the off handler already reloaded.
	 */
	boolean screenOff = false;

	ScreenService service;

	LockScreenController lockScreen;

	public ScreenOffReceiver(ScreenService svc) {
		service = svc;

		// Taken once here; getLockScreen creates the controller if needed, so this is the same
		// object the service holds.
		lockScreen = svc.getLockScreen();
	}

	/**
	 * This is a linear scan, and a null action returns false because equals(null) is false.
	 */
	private static boolean isAlarmAlertAction(String action) {
		boolean isAlarmAlertAction = false;
		for (int i = 0; i < alarmAlertActions.length; i++) {
			if (alarmAlertActions[i].equals(action)) {
				isAlarmAlertAction = true;
				break;
			}
		}
		return isAlarmAlertAction;
	}

	private static boolean isAlarmDoneAction(String action) {
		boolean isAlarmDoneAction = false;
		for (int i = 0; i < alarmDoneActions.length; i++) {
			if (alarmDoneActions[i].equals(action)) {
				isAlarmDoneAction = true;
				break;
			}
		}
		return isAlarmDoneAction;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The lock action is handled like a real screen-off; ScreenService sends it from
		// onStartCommand when started with showLock.
		if ("jjlock_action_lock".equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)) {
			screenOff = true;

			Logger.debug("receiver:", "screen off");
			Logger.debug("receiver:", "screen on");

			if (!NewsPrefs.isOpenLock(context)) {
				return;
			}

			// While an alarm rings, the lock is closed and nothing is scheduled, so it does not
			// cover the clock app.
			if (alarmActive) {
				if (lockScreen != null) {
					lockScreen.closeWithFlip();
				}
				return;
			}
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// Work happens only when no call is ringing or active; during a call nothing is
				// scheduled or refreshed.
				if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
					// set alarm
					int hours = NewsPrefs.getNewsOutDateHours(context);

					AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent("need_update_news"),
							PendingIntent.FLAG_UPDATE_CURRENT);
					// The first fire is one period from now, then it repeats each period; for
					// example, with 3 hours it fires at +3h, +6h and so on. ELAPSED_REALTIME does
					// not wake the device, and SystemEventReceiver handles need_update_news.
					am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + hours * AlarmManager.INTERVAL_HOUR, hours
							* AlarmManager.INTERVAL_HOUR, pi);

					service.getKeyguardLock().disableKeyguard();

					lockScreen.refreshBackground();
					lockScreen.reloadNews();
					// For the lock action only, the current item is marked read now; after a real
					// screen-off it is marked at the next screen-on.
					if ("jjlock_action_lock".equals(action)) {
						lockScreen.markCurrentNewsRead();
					}
				}
			} catch (Exception e) {
				// Any failure is logged and swallowed so that one bad broadcast does not stop the
				// receiver.
				e.printStackTrace();
				Logger.debug("Output:", e.toString());
			}
		}
		// 检测到闹铃提醒
		else if (isAlarmAlertAction(action)) {
			Logger.debug("receiver:", "ALARM_ALERT");
			if (null != lockScreen) {
				alarmActive = true;
				// The lock is closed now only if the screen is on; otherwise alarmActive makes the
				// next screen event close it.
				if (CommonUtils.isScreenOn(context)) {
					lockScreen.closeWithFlip();
				}
			}
		}
		// 收到action_alarm_done的广播
		else if (isAlarmDoneAction(action)) {
			Logger.debug("receiver:", "ALARM_DONE");
			// The background is refreshed only if an alert was seen, but the flag is cleared
			// either way.
			if (alarmActive) {
				lockScreen.refreshBackground();
			}
			alarmActive = false;
		} else if (android.content.Intent.ACTION_SCREEN_ON.equals(action)) {
			Logger.debug("receiver:", "screen on");

			if (!NewsPrefs.isOpenLock(context)) {
				screenOff = false;
				return;
			}

			// The first screen-on after an alarm closes the lock and clears the flag, so later
			// screen-ons lock normally.
			if (alarmActive) {
				if (lockScreen != null) {
					lockScreen.closeWithFlip();
				}
				alarmActive = false;
				return;
			}

			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
					service.getKeyguardLock().disableKeyguard();
					service.initStatistics();
					AnalyticsAgent.onResume(context);
					// mark
					lockScreen.markCurrentNewsRead();
					// change to new background
					lockScreen.refreshBackground();
					lockScreen.loadNews(false);
					// With no screen-off seen since the last screen-on, such as after the service
					// has just started, news is reloaded here instead.
					if (!screenOff) {
						lockScreen.reloadNews();
					}

					// This cancels the refresh alarm set at screen-off, so it does not keep firing
					// while the screen is on.
					CommonUtils.cancelAlarm(context, "need_update_news");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.debug("Output:", e.toString());
			}
			screenOff = false;
		}
	}
}
