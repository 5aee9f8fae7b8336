/*
 * A long-running service that owns the lock-screen controller and a keyguard lock. At creation it
 * registers three runtime receivers: ScreenOffReceiver for screen and alarm events,
 * SystemEventReceiver for system dialogs and app actions, and CaptureNotificationReceiver behind a
 * permission. onCreate disables the system keyguard and puts the service in the foreground through
 * reflection. onDestroy unregisters the receivers, re-enables the keyguard and cancels the news
 * alarm. onStartCommand turns the showLock extra into the lock broadcast and returns START_STICKY.
 */
package com.allerex.screenlock.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;

import com.stats.agent.AnalyticsAgent;
import com.stats.agent.common.DeviceUtils;
import com.allerex.screenlock.LockScreenController;
import com.allerex.screenlock.download.CommonUtils;
import com.allerex.screenlock.download.Logger;
import com.allerex.screenlock.notification.ForegroundNotificationProvider;
import com.allerex.screenlock.receiver.ScreenOffReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenService extends Service {

	private KeyguardManager keyguardManager = null;
	private KeyguardManager.KeyguardLock keyguardLock = null;
	private BroadcastReceiver screenOffReceiver;
	private int notificationId;
	private Notification notification;
	private Method setForegroundMethod = null;
	private Method startForegroundMethod = null;
	private Method stopForegroundMethod = null;
	/**
	 * These parameter lists are used for the reflective getMethod lookups in onCreate, and must
	 * match the framework signatures exactly.
	 */
	private final Class<?>[] setForegroundParamTypes = { boolean.class };
	private final Class<?>[] startForegroundParamTypes = { int.class, Notification.class };
	private final Class<?>[] stopForegroundParamTypes = { boolean.class };
	/**
	 * Both receivers are built during construction and only store this service, so they can be
	 * registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver systemEventReceiver = new SystemEventReceiver(this);
	private BroadcastReceiver captureReceiver = new CaptureNotificationReceiver(this);

	/**
	 * This is package-private so SystemEventReceiver can read it directly; it is created lazily by
	 * getLockScreen or in onCreate.
	 */
	LockScreenController lockScreen;

	/**
	 * 重启锁屏Service
	 * 
	 * @param context
	 */
	public static void restart(Context context) {
		Intent i = new Intent(context, ScreenService.class);
		// Stopping before starting makes a new instance run onCreate again, which re-registers the
		// receivers and rebuilds the keyguard lock.
		context.stopService(i);
		context.startService(i);
	}

	/**
	 * 亮屏
	 */
	public final void turnOnScreen() {
		PowerManager powerManager = (PowerManager) getSystemService(Service.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
		// The wake lock is not stored, so the 6400 ms timeout is its only release;
		// ACQUIRE_CAUSES_WAKEUP turns the screen on.
		wakeLock.acquire(6400);
	}

	public final void forwardNotification(PendingIntent contentIntent, String message, String packageName, boolean screenOn) {
		// The call goes through getLockScreen, so a controller exists even if this runs before
		// onCreate has built one.
		getLockScreen().showNotification(contentIntent, message, packageName, screenOn);
	}

	public final KeyguardManager.KeyguardLock getKeyguardLock() {
		// This stays null until onCreate has run.
		return keyguardLock;
	}

	/**
	 * 获得LockScreenController用于锁屏通信
	 */
	public final LockScreenController getLockScreen() {
		if (lockScreen == null)
			lockScreen = new LockScreenController(this);
		return lockScreen;
	}

	/**
	 * 启动统计
	 */
	public final void initStatistics() {
		AnalyticsAgent.init();
		AnalyticsAgent.prepare();
		AnalyticsAgent.setBaseUrl("http://stats.example/analysis/index.php?");
		AnalyticsAgent.start(this);
		AnalyticsAgent.setChannel(this, DeviceUtils.getChannelId(this));
		AnalyticsAgent.flush(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		initStatistics();

		Logger.debug("status", "onCreate()..");
		// 启动锁屏广播接收器
		screenOffReceiver = new ScreenOffReceiver(this);
		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);

		for (int i = 0; i < ScreenOffReceiver.alarmAlertActions.length; i++) {
			filter.addAction(ScreenOffReceiver.alarmAlertActions[i]);
		}
		for (int i = 0; i < ScreenOffReceiver.alarmDoneActions.length; i++) {
			filter.addAction(ScreenOffReceiver.alarmDoneActions[i]);
		}
		filter.addAction("jjlock_action_lock");
		filter.setPriority(1000);
		// The second call replaces the first, so the filter's priority ends up at 999.
		filter.setPriority(999);
		registerReceiver(screenOffReceiver, filter);
		// 监听系统事件
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		intentFilter.addAction("need_update_news");
		intentFilter.addAction("jjlock_clear_memory_cache");
		registerReceiver(systemEventReceiver, intentFilter);
		// 监听Notification事件（只收本应用权限发出的）
		IntentFilter captureFilter = new IntentFilter();
		captureFilter.addAction("action_capture_notification");
		// Only senders holding this permission can deliver capture broadcasts to captureReceiver.
		registerReceiver(captureReceiver, captureFilter,
				"com.allerex.screenlock.permission.CAPTURE_NOTIFICATION", null);

		CommonUtils.installCrashHandler(getApplicationContext());
		com.allerex.screenlock.download.ImageLoaderManager.getInstance().init(this);

		// 更新新闻
		if (lockScreen == null) {
			lockScreen = new LockScreenController(this);
		}
		// reload news
		lockScreen.reloadNews();

		// 设置锁屏不生效
		keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock(getPackageName());
		// The keyguard stays disabled while the service lives; ScreenOffReceiver disables it again
		// on screen events, and onDestroy re-enables it.
		keyguardLock.disableKeyguard();

		Class serviceClass = getClass();// 获取Service对应的Class
		try {
			// getMethod finds only public methods, inherited ones included. Each lookup is
			// independent, and any method the platform lacks leaves its field null.
			setForegroundMethod = serviceClass.getMethod("setForeground", setForegroundParamTypes);
		} catch (Exception e) {
			setForegroundMethod = null;
		}
		try {
			startForegroundMethod = serviceClass.getMethod("startForeground", startForegroundParamTypes);
		} catch (Exception e) {
			startForegroundMethod = null;
		}
		try {
			stopForegroundMethod = serviceClass.getMethod("stopForeground", stopForegroundParamTypes);
		} catch (Exception e) {
			stopForegroundMethod = null;
		}

		Context ctx = getApplicationContext(); // 得到Service的上下文
		// 常驻前台通知单例的初始化
		if (ForegroundNotificationProvider.instance == null) {
			ForegroundNotificationProvider.instance = new ForegroundNotificationProvider(ctx);
		}

		notification = ForegroundNotificationProvider.instance.getForegroundNotification(); // 得到常驻的前台通知
		// The same fixed id is used by startForeground and by the notify call in the fallback
		// branch.
		notificationId = 10001; // 前台通知的ID

		if (startForegroundMethod != null) { // 表示可以启动前台服务
			Object[] parms = new Object[2]; // 声明用startForeground()的参数
			parms[0] = notificationId;
			if (notification == null) { // 一旦通知为空就启动默认的通知
				// An empty Notification stands in when the provider returns none.
				parms[1] = new Notification();
			} else {
				parms[1] = notification;
			}

			try {
				startForegroundMethod.invoke(this, parms); // 通过反射调用startForeground为当前服务创建通知
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else { // 不能启动前台服务时使用setForeground()
			Object[] parms = new Object[1]; // 声明setForeground()的参数
			parms[0] = Boolean.valueOf(true);
			try {
				setForegroundMethod.invoke(this, parms);
			} catch (IllegalArgumentException e) { // setForeground()失败不影响促活服务的启动。
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			// setForeground attaches no notification, so it is posted separately under the same
			// id.
			if (notification != null) { // 显示常驻通知
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(notificationId, notification);
			}
		}
	}

	@Override
	public void onDestroy() {
		if (lockScreen != null)
			lockScreen.getLockManager().release();

		if (screenOffReceiver != null) {
			unregisterReceiver(screenOffReceiver);
		}

		if (systemEventReceiver != null) {
			unregisterReceiver(systemEventReceiver);
		}

		if (captureReceiver != null) {
			unregisterReceiver(captureReceiver);
		}

		// delete keyguard lock
		keyguardLock.reenableKeyguard();

		// delete alarm
		CommonUtils.cancelAlarm(getApplicationContext(), "need_update_news");
		super.onDestroy();
		Logger.debug("status", "onDestroy()...");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("status", "onStartCommand()..");
		// 需要时发送锁屏广播
		if (null != intent) {
			if (intent.getBooleanExtra("showLock", false)) {
				sendBroadcast(new Intent("jjlock_action_lock"));
			}
		}
		// START_STICKY makes the system recreate the service after it is killed, usually with a
		// null intent, which is why the null check comes first.
		return Service.START_STICKY;
	}

}
