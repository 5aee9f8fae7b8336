/*
 * Dialog button listener that calls SettingActivity.clearCache whatever button index it receives,
 * so it acts for any button it is attached to.
 */
package com.allerex.screenlock;

import android.content.DialogInterface;

final class SettingConfirmDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    
    SettingConfirmDialogListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearCache();
    }
}
