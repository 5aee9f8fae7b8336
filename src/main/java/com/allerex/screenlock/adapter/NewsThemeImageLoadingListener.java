package com.allerex.screenlock.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerex.screenlock.download.CommonUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Theme-3 listener: the picture and both overlays stay hidden until the image has fully loaded.
 */
final class NewsThemeImageLoadingListener implements ImageLoadingListener {
	
	
	 final NewsAdapter host;
	 final ImageView pic;
	 final  View parrbg;
	 final  View newsBg;
	 final  TextView loadingText;

	NewsThemeImageLoadingListener(NewsAdapter act, ImageView pic, View parrbg, View newsBg, TextView loadingText) {
		host =act;
        this.pic =pic;
        this.parrbg = parrbg;
        this.newsBg = newsBg;
        this.loadingText = loadingText;
	}

	@Override
	public void onLoadingStarted(String p1, View p2) {
		// The text shows only when isNotMobileNetwork is true.
		loadingText
				.setVisibility(CommonUtils
						.isNotMobileNetwork(host.context) ? View.VISIBLE
						: View.GONE);
	}

	@Override
	public void onLoadingFailed(String p1, View p2, FailReason p3) {}
	

	@Override
	public void onLoadingComplete(String p1, View p2, Bitmap p3) {
		pic.setVisibility(View.VISIBLE);
		
		// The overlays appear only together with a loaded picture, never over an empty one.
		parrbg.setVisibility(View.VISIBLE);
		newsBg.setVisibility(View.VISIBLE);
		
		loadingText.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String p1, View p2) {}
	
}
