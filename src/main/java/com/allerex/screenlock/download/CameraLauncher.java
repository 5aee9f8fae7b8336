package com.allerex.screenlock.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * 打开相机
 */
public final class CameraLauncher {

	/**
	 * Starts the still-image camera app. A context that is not an Activity needs
	 * FLAG_ACTIVITY_NEW_TASK to start an activity, and a device with no camera app only gets a log
	 * line.
	 */
	public static void launchCamera(Context context) {
		Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.e("CameraLauncher", e.toString());
		}
	}
}
