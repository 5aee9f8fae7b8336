/*
 * UpdateCallback tied to SettingActivity; it declares nothing besides the activity reference.
 */
package com.allerex.screenlock;

import com.allerex.screenlock.download.UpdateCallback;

final class SettingActivityCallback implements UpdateCallback {
    final SettingActivity activity;

    SettingActivityCallback(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }
}
