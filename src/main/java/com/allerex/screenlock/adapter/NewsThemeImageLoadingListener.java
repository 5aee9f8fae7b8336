/*
 * Reveals a theme 3 news page once its big image has loaded. The picture, the bottom gray strip
 * and the news background, which instantiateItem left INVISIBLE, all become visible together, and
 * the loading text is hidden. At load start, the loading text is shown only off mobile networks.
 */
package com.allerex.screenlock.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerex.screenlock.download.CommonUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class NewsThemeImageLoadingListener implements ImageLoadingListener {
	
	
	 final NewsAdapter host;
	 final ImageView pic;
	final View partGray;
	 final  View newsBg;
	 final  TextView loadingText;

	NewsThemeImageLoadingListener(NewsAdapter adapter, ImageView pic, View partGray, View newsBg, TextView loadingText) {
		host = adapter;
        this.pic =pic;
		this.partGray = partGray;
        this.newsBg = newsBg;
        this.loadingText = loadingText;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		loadingText
				.setVisibility(CommonUtils
						.isNotMobileNetwork(host.context) ? View.VISIBLE
						: View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
	

	/**
	 * Nothing is revealed on failure or cancellation, so the overlays stay invisible for a page
	 * whose image never arrives.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		pic.setVisibility(View.VISIBLE);
		
		partGray.setVisibility(View.VISIBLE);
		newsBg.setVisibility(View.VISIBLE);
		
		loadingText.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {}
	
}
