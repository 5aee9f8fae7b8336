/*
 * Image loading callback for a news detail page: only a completed load makes the activity's
 * picView visible, while start, failure and cancel leave its visibility unchanged, so picView
 * appears only when an image has actually arrived.
 */
package com.allerex.screenlock;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class NewsImageLoadingListener implements ImageLoadingListener {
    final NewsDetailActivity activity;

    NewsImageLoadingListener(final NewsDetailActivity activity) {
    	super();
    	this.activity = activity;
    }

    @Override
    public final void onLoadingCancelled(final String imageUri, final View view) {
    }

    @Override
    public final void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
    	this.activity.picView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
        
    }

    @Override
    public final void onLoadingStarted(final String imageUri, final View view) {
    }
}
