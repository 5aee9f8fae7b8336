/*
 * Receives the broadcast sent when the chosen message apps change and makes the owning service
 * re-read them, replacing its set of watched packages.
 */
package com.allerex.screenlock.notification.accessibility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 消息提醒管理界面改了接收消息的应用后，重新读取
 */
final class CaptureAppsChangedReceiver extends BroadcastReceiver {
    final JJLockMsgService service;

    CaptureAppsChangedReceiver(JJLockMsgService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        service.loadChosenPackages();
    }
}
