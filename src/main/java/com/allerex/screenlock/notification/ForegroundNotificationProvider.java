/*
 * Hands out the notification used for foreground running, or null when the
 * "foreground_notification" preference is not 1 (a missing value counts as 1). The
 * LazyNotificationHolder is made on the first enabled call and kept, so enabled calls all return
 * one shared Notification.
 */
package com.allerex.screenlock.notification;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 前台Notification提供
 */

public final class ForegroundNotificationProvider {

    public static ForegroundNotificationProvider instance ;
    private Context context;
    private Object activeNotification;
    private LazyNotificationHolder notificationHolder;

    public ForegroundNotificationProvider(Context context) {
        this.context = context;
    }


    /**
     * 配置中开启前台通知时返回LazyNotificationHolder中的Notification，否则返回null。
     */
    public final Notification getForegroundNotification() {
        boolean showNotification = false;
        Notification res = null;
        // Opened on every call with MODE_MULTI_PROCESS, so a value written by another process can
        // be seen.
        SharedPreferences sp = context.getSharedPreferences("notification_config", Context.MODE_MULTI_PROCESS);
        if (sp.getInt("foreground_notification", 1) == 1) {
            showNotification = true;
        }
        if(showNotification) {
            if (notificationHolder == null) {
                notificationHolder = new LazyNotificationHolder(context);
            }
            activeNotification = notificationHolder;
            res = notificationHolder.getNotification();
        }
        return res;
    }

}
