/*
 * Keeps a page's loading text and picture in step with the image loader on non-theme-3 news pages.
 * The text appears at load start only when CommonUtils.isNotMobileNetwork reports true, and
 * completion shows the picture and hides the text.
 */
package com.allerex.screenlock.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerex.screenlock.download.CommonUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class NewsImageLoadingListener implements ImageLoadingListener {
	
	 final NewsAdapter host;
	 final TextView loadingText;
	final  ImageView  pic;

	NewsImageLoadingListener(NewsAdapter adapter, TextView loadingText, ImageView pic) {
		host = adapter;
        this.loadingText =loadingText;
        this.pic = pic;
    }

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// On a mobile network the text stays GONE for the whole load.
		loadingText
				.setVisibility(CommonUtils
						.isNotMobileNetwork(host.context) ? View.VISIBLE
						: View.GONE);
	}

	/**
	 * Failure and cancellation change nothing, so a loading text shown at start stays visible.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
	

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		pic.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {}
	
}
