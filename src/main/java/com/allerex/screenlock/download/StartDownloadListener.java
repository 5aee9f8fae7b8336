/*
 * Positive button handler of the update dialog. It closes the dialog first, then asks the manager
 * to start downloading the package.
 */
package com.allerex.screenlock.download;

import android.content.DialogInterface;

final class StartDownloadListener implements DialogInterface.OnClickListener {

	final UpdateManager manager;

	StartDownloadListener(UpdateManager manager) {
		this.manager = manager;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.startDownload(manager.context);
	}
}
