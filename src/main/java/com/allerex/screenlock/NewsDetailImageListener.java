/*
 * Handles loading events for the detail picture. Only a completed load acts, making picView
 * visible after showDetail hid it before starting the load. Started, failed and cancelled loads
 * all leave the picture hidden.
 */
package com.allerex.screenlock;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class NewsDetailImageListener implements ImageLoadingListener {
	final NewsDetailController detail;

	NewsDetailImageListener(NewsDetailController newsDetailController) {
		this.detail = newsDetailController;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Uses the controller's picView field rather than the view argument.
		detail.picView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
}
