/*
 * Accessibility service that watches notification events and passes on those from chosen apps to
 * the lock screen as a broadcast. On connect it registers for change broadcasts and starts a
 * background loader of installed apps. loadChosenPackages, called from onAppsLoaded and from the
 * change receiver, rebuilds the chosen set from the database, or from message apps found on the
 * launcher when nothing is saved. onAccessibilityEvent reads that set, and its broadcast reaches
 * only receivers that hold the capture permission.
 */
package com.allerex.screenlock.notification.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.view.accessibility.AccessibilityEvent;

import com.allerex.db.DatabaseManager;
import com.allerex.screenlock.MessageTipManager;
import com.allerex.screenlock.beans.PackageGroup;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 无障碍服务：捕获用户选定应用的通知，以 "action_capture_notification" 广播给锁屏
 */
public class JJLockMsgService extends AccessibilityService {

    /**
     * 锁屏显示的通知类型（CaptureNotificationReceiver 只处理这一种）
     */
    private static final int NOTIFICATION_TYPE = 25;

    /**
     * 可从桌面启动的应用包名，由 InstalledAppsLoader 填入
     */
    static final Set<String> launcherPackages = Collections.synchronizedSet(new HashSet<String>());

    /**
     * The whole set is swapped for a newly built one and is not changed after it is assigned, so
     * the volatile write lets the event thread see a complete set without locking.
     */
    private volatile Set<String> chosenPackages = new HashSet<String>();

    private BroadcastReceiver appsChangedReceiver = new CaptureAppsChangedReceiver(this);

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        registerReceiver(appsChangedReceiver, new IntentFilter("MSG_CAPTURE_APP_CHANGED"));
        new Thread(new InstalledAppsLoader(this)).start();
    }

    /**
     * 应用列表加载完毕
     */
    final void onAppsLoaded() {
        loadChosenPackages();
    }

    /**
     * 读取接收消息的应用；消息提醒管理界面还没存过时，桌面上的默认消息类应用接收
     */
    final void loadChosenPackages() {
        Set<String> chosen = new HashSet<String>();
        // A missing or empty table means no choice was ever saved. A saved table with no receiving
        // group gives an empty set, so no notification is forwarded.
        List<PackageGroup> groups = DatabaseManager.getInstance(this).queryAll(PackageGroup.class);
        if (groups == null || groups.isEmpty()) {
            for (String name : MessageTipManager.messagePackageNames) {
                // If the installed-apps loader has not filled launcherPackages yet, the default
                // set stays empty until the next reload.
                if (launcherPackages.contains(name)) {
                    chosen.add(name);
                }
            }
        } else {
            for (PackageGroup group : groups) {
                if (group.isReceiverMsg()) {
                    chosen.add(group.getGroupPkgName());
                }
            }
        }
        chosenPackages = chosen;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() != AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            return;
        }
        // String.valueOf turns a null package name into the text null instead of throwing.
        String packageName = String.valueOf(event.getPackageName());
        Parcelable data = event.getParcelableData();
        if (!chosenPackages.contains(packageName) || !(data instanceof Notification)) {
            return;
        }
        Notification notification = (Notification) data;
        // Uses the event's first text item and falls back to the notification's ticker text, which
        // may itself be null.
        CharSequence message = event.getText().isEmpty() ? notification.tickerText : event.getText().get(0);
        Intent intent = new Intent("action_capture_notification");
        intent.putExtra("extra_notification_type", NOTIFICATION_TYPE);
        intent.putExtra("extra_package_name", packageName);
        intent.putExtra("extra_message", message);
        intent.putExtra("extra_notification_content_intent", notification.contentIntent);
        // Only receivers that hold this permission get the broadcast.
        sendBroadcast(intent, "com.allerex.screenlock.permission.CAPTURE_NOTIFICATION");
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        // Matches the registerReceiver call in onServiceConnected.
        unregisterReceiver(appsChangedReceiver);
        super.onDestroy();
    }
}
