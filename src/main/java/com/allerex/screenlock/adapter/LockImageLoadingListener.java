package com.allerex.screenlock.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Only reveals the picture once it has loaded. Start, failure and cancel change nothing, so the
 * picture keeps its layout visibility.
 */
final class LockImageLoadingListener implements ImageLoadingListener {
	final LockPagerAdapter host;
	final ImageView pic;

	LockImageLoadingListener(LockPagerAdapter act,ImageView pic) {
		host =act;
        this.pic = pic;
	}

	@Override
	public void onLoadingStarted(String p1, View p2) {
	}

	@Override
	public void onLoadingFailed(String p1, View p2, FailReason p3) {}
	

	@Override
	public void onLoadingComplete(String p1, View p2, Bitmap p3) {
		pic.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingCancelled(String p1, View p2) {}
	
}
