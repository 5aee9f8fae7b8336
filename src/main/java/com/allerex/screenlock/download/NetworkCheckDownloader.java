/*
 * Image downloader for the loader that refuses network fetches on mobile data. Any other image
 * source goes through the base class unchanged.
 */
package com.allerex.screenlock.download;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * ImageLoader 的下载器：移动网络下拒绝下载网络图片，本地和缓存的图片照常读取。
 */
final class NetworkCheckDownloader extends BaseImageDownloader {

	NetworkCheckDownloader(Context context) {
		super(context);
	}

	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
		// Throwing IOException makes the loader treat this image as failed instead of downloading
		// it; context is a field of the base class.
		if (!CommonUtils.isNotMobileNetwork(context)) {
			throw new IOException("mobile network, image not downloaded: " + imageUri);
		}
		return super.getStreamFromNetwork(imageUri, extra);
	}
}
