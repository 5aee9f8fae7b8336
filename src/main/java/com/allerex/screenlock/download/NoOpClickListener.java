/*
 * Button handler whose onClick has an empty body, so a click adds no action of its own.
 */
package com.allerex.screenlock.download;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

	final UpdateManager manager;

	NoOpClickListener(UpdateManager manager) {
		this.manager = manager;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
