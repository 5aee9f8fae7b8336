/*
 * Receives download events from the worker thread and acts on them on the thread whose Looper
 * backs this handler. Code 1 refreshes the notification progress. Code 2 launches the package
 * installer for the finished file. Code 3 puts an error text in the notification and a toast. Code
 * 4 shows a no-storage dialog whose button exits the process.
 */
package com.allerex.screenlock.download;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.allerex.screenlock.R;
import com.allerex.screenlock.views.CustomDialogBuilder;

import java.io.File;

final class UpdateHandler extends Handler {

	final UpdateManager manager;

	UpdateHandler(UpdateManager mgr) {
		manager = mgr;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;

		case 1:
			manager.updateProgress(UpdateManager.downloadProgress);
			break;

		case 2:
			// Id 3001 is the same one UpdateManager uses, so this removes the progress
			// notification.
			manager.notificationManager.cancel(3001);
			// 下载完成，执行安装.
			String apkUrl = AppConfig.buildUpdateUrl(manager.context, manager.apkName);
			String fileName = UpdateManager.getApkFileName(apkUrl,
					manager.verName);
			Intent installIntent = new Intent("android.intent.action.VIEW");
			installIntent.setDataAndType(
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory() + "/allerex/lockhead/",
							fileName)), "application/vnd.android.package-archive");

			// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
			if (!manager.inActivity) {
				installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			manager.context.startActivity(installIntent);
			break;

		case 3:
			String obj = (String) msg.obj;

			Intent resumeIntent = new Intent();
			resumeIntent.setAction("com.allerex.action.updatesume");
			PendingIntent pending = PendingIntent.getBroadcast(manager.context,
					0, resumeIntent, 0);

			manager.notification.contentView.setTextViewText(
					R.id.noti_offline_textview, obj);
			manager.notification.contentIntent = pending;
			manager.notificationManager.notify(3001, manager.notification);
			Toast.makeText(manager.context, obj, Toast.LENGTH_LONG).show();
			break;

		case 4:
			new CustomDialogBuilder(manager.context)
					.setTitle(manager.context.getString(R.string.str_title_hint))
					.setMessage(manager.context
							.getString(R.string.str_no_sdcard))
					.setNegativeButton(manager.context
							.getString(R.string.jjlock_ok),
							new ExitClickListener()).create().show();
			break;
		}
	}
}
