/*
 * Configures the Universal Image Loader singleton for the application and prefetches lock-screen
 * news images into its disk cache. init builds a configuration with an unlimited disk cache in the
 * app's image cache directory and a NetworkCheckDownloader. loadImages calls init itself before
 * queuing the downloads, so its callers need no separate setup; on mobile data those downloads
 * fail in the downloader.
 */
package com.allerex.screenlock.download;

import android.content.Context;

import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Universal Image Loader 的配置：图片缓存在 CommonUtils.getImageCacheDir，网络图片由
 * NetworkCheckDownloader 下载，移动网络下（CommonUtils.isNotMobileNetwork 为 false）不下载。
 */
public final class ImageLoaderManager {

	/** 当前网络能否加载图片（CommonUtils.isNotMobileNetwork），设置页写入 */
	public static boolean imageLoadAllowed = true;

	private static ImageLoaderManager instance;
	/**
	 * The application context the loader was last configured for, compared by identity in init.
	 */
	private Context appContext;

	public static synchronized ImageLoaderManager getInstance() {
		if (instance == null) {
			instance = new ImageLoaderManager();
		}
		return instance;
	}

	/** 配置 ImageLoader；同一个应用只配置一次 */
	public synchronized void init(Context context) {
		Context app = context.getApplicationContext();
		// Returns early when the loader is already configured for this same application context; a
		// different context leads to the loader being torn down and rebuilt.
		if (app == appContext && ImageLoader.getInstance().isInited()) {
			return;
		}
		appContext = app;
		// The library ignores a second init while a configuration is active, so destroy runs first
		// to let the new configuration take effect.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(app)
				.diskCache(new UnlimitedDiskCache(CommonUtils.getImageCacheDir(app)))
				.imageDownloader(new NetworkCheckDownloader(app))
				.build();
		ImageLoader.getInstance().init(config);
	}

	/** 预先下载锁屏头条的大图到磁盘缓存 */
	public void loadImages(Context context, ArrayList<NewsBean_LockPage> list) {
		init(context);
		// Memory caching is off because these images are only fetched ahead to disk, not shown.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true).build();
		for (NewsBean_LockPage bean : list) {
			// Beans with no big image are skipped, and the null listener means nothing is told
			// when each load finishes.
			if (bean.getBig_img() != null) {
				ImageLoader.getInstance().loadImage(bean.getBig_img(), options, null);
			}
		}
	}
}
