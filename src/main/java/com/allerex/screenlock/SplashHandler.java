/*
 * Routes SplashActivity's navigation messages: what value 1 opens the news page, and what value 2
 * opens the welcome page. Any other value does neither, and every message is then passed to the
 * base Handler.
 */
package com.allerex.screenlock;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                SplashActivity.openNewsPage(activity);
                break;
            case 2:
                SplashActivity.openWelcomePage(activity);
                break;
        }
        super.handleMessage(msg);
    }
}
