package com.allerex.screenlock.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerex.screenlock.download.CommonUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the loading text while a picture downloads and reveals the picture when the download
 * finishes.
 */
final class NewsImageLoadingListener implements ImageLoadingListener {
	
	 final NewsAdapter host;
	 final TextView loadingText;
	final  ImageView  pic;

 NewsImageLoadingListener(NewsAdapter act,TextView loadingText,ImageView pic){
        host =act;
        this.loadingText =loadingText;
        this.pic = pic;
    }

	@Override
	public void onLoadingStarted(String p1, View p2) {
		// The text shows only when isNotMobileNetwork is true; otherwise it stays gone.
		loadingText
				.setVisibility(CommonUtils
						.isNotMobileNetwork(host.context) ? View.VISIBLE
						: View.GONE);
	}

	/**
	 * On failure or cancel the loading text keeps whatever state onLoadingStarted gave it.
	 */
	@Override
	public void onLoadingFailed(String p1, View p2, FailReason p3) {}
	

	@Override
	public void onLoadingComplete(String p1, View p2, Bitmap p3) {
		pic.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String p1, View p2) {}
	
}
