/*
 * Dialog button handler whose click only dismisses the dialog it belongs to.
 */
package com.allerex.screenlock.download;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

	final UpdateManager manager;

	DismissListener(UpdateManager manager) {
		this.manager = manager;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
