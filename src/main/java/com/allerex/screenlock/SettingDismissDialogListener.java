/*
 * Dialog button listener that does nothing, so the button it is attached to only closes the
 * dialog.
 */
package com.allerex.screenlock;

import android.content.DialogInterface;

final class SettingDismissDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingDismissDialogListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        return;
    }
}
