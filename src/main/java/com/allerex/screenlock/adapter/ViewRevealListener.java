package com.allerex.screenlock.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image-loader callback that keeps the image, its gray strip and its text background hidden until
 * the bitmap arrives, then shows all three together.
 */
final class ViewRevealListener implements ImageLoadingListener {
	ViewRevealListener(LockPagerAdapter adapter, ImageView imageView, View partGray,
			View newsBg) {
		owner = adapter;
		image = imageView;
		this.partGray = partGray;
		this.newsBg = newsBg;
	}

	final LockPagerAdapter owner;

	final ImageView image;

	final View partGray;

	final View newsBg;

	public final void onLoadingCancelled(String imageUri, View view) {

	}

	/**
	 * Only success reveals the views; on failure or cancel they keep whatever visibility they had.
	 */
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		image.setVisibility(View.VISIBLE);
		partGray.setVisibility(View.VISIBLE);
		newsBg.setVisibility(View.VISIBLE);
	}

	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	public final void onLoadingStarted(String imageUri, View view) {

	}

}
