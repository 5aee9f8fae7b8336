/*
 * Image-load callback for news rows whose four methods all do nothing, so a load started by
 * NewsListAdapter gets no extra handling on start, success, failure or cancel.
 */
package com.allerex.screenlock.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class NewsImageListener implements ImageLoadingListener {
	NewsImageListener(NewsListAdapter newsListAdapter) {
		adapter = newsListAdapter;
	}

	final NewsListAdapter adapter;

	public final void onLoadingCancelled(String imageUri, View view) {

	}

	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

	}

	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	public final void onLoadingStarted(String imageUri, View view) {

	}

}
