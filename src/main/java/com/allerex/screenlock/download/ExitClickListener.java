/*
 * Button handler that ends the whole process through System.exit when clicked.
 */
package com.allerex.screenlock.download;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {

	ExitClickListener() {
	}

	public final void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
