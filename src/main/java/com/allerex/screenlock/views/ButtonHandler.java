package com.allerex.screenlock.views;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Runs the dialog's button messages: what -1/-2/-3 calls the button's listener held in obj, what 1
 * dismisses the dialog held in obj.
 */
final class ButtonHandler extends Handler {
	final DialogInterface dialog;

	ButtonHandler(DialogInterface dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The button constants are -1, -2 and -3, so they never clash with the dismiss code 1;
		// other codes are ignored.
		switch (msg.what) {
		case DialogInterface.BUTTON_POSITIVE:
		case DialogInterface.BUTTON_NEGATIVE:
		case DialogInterface.BUTTON_NEUTRAL:
			((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
			break;
		case 1:
			((DialogInterface) msg.obj).dismiss();
			break;
		}
	}
}
