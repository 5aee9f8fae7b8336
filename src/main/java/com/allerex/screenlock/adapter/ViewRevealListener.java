package com.allerex.screenlock.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image-loader callback that keeps the image, its overlay and its caption hidden until the bitmap
 * arrives, then shows all three together.
 */
final class ViewRevealListener implements ImageLoadingListener {
	ViewRevealListener(LockPagerAdapter newsHost, ImageView imageView, View view,
			View view2) {
		owner = newsHost;
		image = imageView;
		overlay = view;
		caption = view2;
	}

	final LockPagerAdapter owner;

	final ImageView image;

	final View overlay;

	final View caption;

	public final void onLoadingCancelled(String imageUri, View view) {

	}

	/**
	 * Only success reveals the views; on failure or cancel they keep whatever visibility they had.
	 */
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		image.setVisibility(View.VISIBLE);
		overlay.setVisibility(View.VISIBLE);
		caption.setVisibility(View.VISIBLE);
	}

	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	public final void onLoadingStarted(String imageUri, View view) {

	}

}
