package com.allerex.screenlock.notification;

import android.app.Notification;
import android.content.Context;

/**
 *作用：持有前台服务使用的Notification，首次获取时才创建
 */

public final class LazyNotificationHolder {
    /**
     * The context.
     */
    private Context context;
    private Notification notification;

    /**
     * Constructor.
     * 构造一个LazyNotificationHolder
     *
     * @param context Context.
     */
    public LazyNotificationHolder(Context context) {
        this.context = context;
    }

    /**
     * Returns the notification used at foreground.
     *该Notification在第一次调用时才构造
     * @return The notification.
     */
    public final Notification getNotification() {
        // Built on first call only; later calls return that same instance until the holder is
        // dropped.
        if (notification == null) {
            notification = new Notification();
        }
        return notification;
    }
}
