/*
 * Turns the lock switch's checked state into a call on SettingActivity: unchecking calls
 * disableLock, and checking calls enableLock.
 */
package com.allerex.screenlock;

import android.widget.CompoundButton;

import com.allerex.screenlock.download.Logger;

/**
 * The settings screen's lock switch: turns the lock service on or off.
 */
final class LockSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    LockSwitchListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            activity.disableLock();
        } else {
            activity.enableLock();
            // Logged after enableLock returns; the fixed message does not inspect any result.
            Logger.i("status", "write into sharedPreference success");
        }
    }
}
