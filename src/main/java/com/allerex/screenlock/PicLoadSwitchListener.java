/*
 * Saves the picture-loading switch to NewsPrefs as the negation of its checked state: checked
 * passes false and unchecked passes true. It then sets picLoadSwitch to the checked state.
 */
package com.allerex.screenlock;

import android.widget.CompoundButton;

import com.allerex.screenlock.download.NewsPrefs;

/**
 * The settings screen's picture-loading switch.
 */
final class PicLoadSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    PicLoadSwitchListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NewsPrefs.setPicLoad(activity, !isChecked);
        activity.picLoadSwitch.setChecked(isChecked);
    }
}
