package com.allerex.screenlock;

import android.widget.CompoundButton;

import com.allerex.screenlock.download.Logger;

final class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingSwitchListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking disables the lock; checking enables it.
        if (isChecked == false) {
            activity.disableLock();
        } else {
            activity.enableLock();
            Logger.i("status", "write into sharedPreference success");
        }
    }
}
