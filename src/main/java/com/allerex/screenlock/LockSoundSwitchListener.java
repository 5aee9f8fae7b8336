/*
 * Saves the unlock-sound switch state to NewsPrefs each time it changes, then sets the activity's
 * lockSoundSwitch to that same checked state.
 */
package com.allerex.screenlock;

import android.widget.CompoundButton;

import com.allerex.screenlock.download.NewsPrefs;

/**
 * The settings screen's unlock-sound switch.
 */
final class LockSoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    LockSoundSwitchListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NewsPrefs.setOpenLockSound(activity, isChecked);
        activity.lockSoundSwitch.setChecked(isChecked);
    }
}
