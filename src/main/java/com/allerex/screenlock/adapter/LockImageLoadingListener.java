/*
 * Image loading listener for lock pages outside theme 3. When the big image finishes loading, it
 * makes the picture view visible. Start, failure and cancellation are ignored, so a failed load
 * leaves the picture as it was.
 */
package com.allerex.screenlock.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class LockImageLoadingListener implements ImageLoadingListener {
	final LockPagerAdapter host;
	final ImageView pic;

	LockImageLoadingListener(LockPagerAdapter adapter, ImageView pic) {
		host = adapter;
        this.pic = pic;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
	

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		pic.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {}
	
}
