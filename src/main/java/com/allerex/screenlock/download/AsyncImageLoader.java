/*
 * Loads remote images as drawables through two caches: a map of soft references keyed by URL, and
 * a disk file that CommonUtils.getCacheFile names from Digest.hash of the URL. requestDrawable
 * answers from either cache at once or queues a DownloadTask on the thread pool, while loadImage
 * downloads and decodes on the calling thread and sends progress messages. Both paths end in
 * decodeDrawable, which fills the memory cache and posts MSG_IMAGE_READY or MSG_LOAD_FAILED.
 * Downloads run through NetClient into a FileSink that writes the cache file.
 */
package com.allerex.screenlock.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncImageLoader {
	static final String LOG_TAG = "AsyncImageLoader";
	/**
	 * These are instance fields, so the static nested classes read the codes through their loader
	 * reference.
	 */
	private final int MSG_IMAGE_READY = 1;
	private final int MSG_LOAD_FAILED = 2; 
	private final int MSG_DOWNLOAD_START = 3;
	private final int MSG_DOWNLOAD_DONE = 4;
	private final int MSG_PROGRESS = 5;
	private final int MSG_CANCELLED = 6;

    /**
     * 下载线程
     */
    ExecutorService executor = Executors.newFixedThreadPool(8);
    
	/**
	 * The keys are weakly held and the values are soft references, so an entry can vanish at any
	 * time and a hit still has to be checked for a cleared drawable. The download threads and the
	 * caller's thread share it, so it is synchronized.
	 */
	private Map<String, SoftReference<Drawable>> imageCache;
	
	public AsyncImageLoader() {
		Log.v(LOG_TAG, "create asyncImageLoader ! this = " + this);
		imageCache = Collections.synchronizedMap(new WeakHashMap<String, SoftReference<Drawable>>());
	}

	/**
	 * Returns null when url is null or empty, when the hash is empty, or when the download or
	 * decode fails; a download error is only logged here and posts no message.
	 */
	private BitmapDrawable loadOrDownloadDrawable(Context context, Handler handler, String url, ProgressListener progressHandler) {
		BitmapDrawable drawable = null;
    	if (url != null) {    			
    		String filePath = null;
    		if ((url != null) && (url.length() != 0)) 
    		{
				filePath = Digest.hash(url);
    		}
    		
    		if (!TextUtils.isEmpty(filePath)) {
    			File fPath = CommonUtils.getCacheFile(context, filePath);
    			// Downloads when the cache file is absent or zero bytes long; any other file is
    			// decoded as it stands.
    			if (!fPath.exists() && !fPath.isDirectory() || fPath.length() == 0) {
    				String imageFilePath = null;
    				try {    	        	
        	        	Log.i(LOG_TAG, "loadDrawable before downloadImage imageUrl:" + url);
        	        	imageFilePath = downloadImage(context, url, progressHandler);
        	        	Log.i(LOG_TAG, "loadDrawable end downloadImage imageUrl:" + url);
						if (!TextUtils.isEmpty(imageFilePath))
						{
							drawable = decodeDrawable(new File(imageFilePath), handler, url);
						}
					}catch (final Exception ex) {
						Log.e(LOG_TAG, ex.toString() + "图片下载及保存时出现异常...！");
					}
				}else{
					//获取缓存的图片
					drawable = decodeDrawable(fPath, handler, url);
				}
    		}
		}
    	return drawable;
	}
	
	/**
	 * Returns the cache file's path, or an empty string when opening the file, the transfer or
	 * NetClient's error code signals failure; a non-empty file already on disk is returned without
	 * any network call.
	 */
	private String downloadImage(final Context context,final String imageUrl,final ProgressListener progressHandler)
	{
    	String fileName = Digest.hash(imageUrl);
    	File file = CommonUtils.getCacheFile(context, fileName);
    	String path = file.getPath();
    	
    	if(file.exists() && file.length() > 0)
    	{
    		return path;
    	}
    	
    	NetClient netClient = new NetClient(context, imageUrl);
    	try {
			// Mode rwd writes each chunk through to storage before write returns.
			RandomAccessFile raf = new RandomAccessFile(path, "rwd");
			FileSink fs = new FileSink(this, raf, progressHandler);
			netClient.downloadWithRetry(fs);
			raf.close();
			
			// Only ERR_NONE keeps the path; the file may still hold the bytes written so far.
			switch(netClient.getErrCode())
			{
				case ERR_NONE:
					break;
				default:
					path = "";
					break;
			}
			
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			path = "";
		} catch (IOException e) {
			e.printStackTrace();
			path = "";
		}
		return path;
	}
	
	/**
	 * Decodes the file in two passes. The first pass reads only the bounds, which rejects files
	 * that are not images before any pixel memory is allocated; such a file is deleted and the
	 * failure reported.
	 */
	public final BitmapDrawable decodeDrawable(final File file, final Handler handler, final String imgurl) {
		Log.v(LOG_TAG, "create_Png(from file), file = " + file);
		String imageFilePath = file.toString();
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
				
			// With inJustDecodeBounds set, this returns no bitmap and only fills outWidth and
			// outHeight, which stay non-positive for a file that is not a readable image.
			BitmapFactory.decodeFile(imageFilePath, opt);
			if (opt.outWidth > 0 && opt.outHeight > 0)
			{
				opt.inJustDecodeBounds = false;
				// Two bytes per pixel instead of four, so a 1000 x 800 image takes about 1.6 MB
				// rather than 3.2 MB.
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				// 当系统内存不够时候图片自动被回收
				opt.inPurgeable = true;
				opt.inInputShareable = true;
					
				Log.v(LOG_TAG, "*****create_Png(from file), --->opt.outWidth = " + opt.outWidth + ", opt.outHeight = " + opt.outHeight + ", file = " + file);
					
				Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath, opt);				
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
					
				if (bitmap != null) {
					// A successful decode is cached and reported here.
					imageCache.put(imgurl,new SoftReference<Drawable>(drawable));
					if(handler != null)
					{
						handler.sendMessage(handler.obtainMessage(MSG_IMAGE_READY, drawable));
					}
					
					return drawable;
				}
				else
				{
					Log.v(LOG_TAG, "*****create_Png(from file), error!  --->bitmap = " + bitmap + ", drawable = " + drawable + ", file = " + file);
					if(handler != null)
					{
						handler.sendEmptyMessage(MSG_LOAD_FAILED);
					}
					return null;
				}
			}else{
				// 不是图片的文件删掉，下次重新下载
				file.delete();
				if(handler != null)
				{
					handler.sendEmptyMessage(MSG_LOAD_FAILED);
				}
			}
		}catch(OutOfMemoryError e) {
			// Running out of memory also deletes the file so it is fetched again; the generic
			// catch below only logs, keeps the file and posts nothing.
			Log.v(LOG_TAG, "*****create_Png(from file), OutOfMemoryError! , file = " + file);
			file.delete();
			if(handler != null)
			{
				handler.sendEmptyMessage(MSG_LOAD_FAILED);
			}
			e.printStackTrace();
		}catch(Exception e){
			Log.v(LOG_TAG, "*****create_Png(from file), Exception = " + e.toString() + ", file = " + file);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns a drawable at once from memory or from a cache file, and null otherwise; null is not
	 * a failure, since a queued task may later fill the cache and post to a main-thread
	 * DownloadHandler.
	 */
	public final Drawable requestDrawable(Context context, String imageUrl, DownloadCallback callback)
	{
		// 如果缓存过就会从缓存中取出数据
		try {
			Log.v(LOG_TAG, "----->loadDrawable2, imageUrl = " + imageUrl);
			if(TextUtils.isEmpty(imageUrl)){
				return null;
			}
			// If the entry drops out between containsKey and get, the NullPointerException is
			// caught and the method falls through to the disk file.
			if (imageCache.containsKey(imageUrl)) {
				Log.v(LOG_TAG, "imageUrl has stored in Cache(WeakHashMap), imageUrl = " + imageUrl);
				Drawable drawable = imageCache.get(imageUrl).get();
				if (drawable != null) {
					return drawable;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.v(LOG_TAG, "imageUrl has stored in Cache(WeakHashMap), but has been Gc");
        DownloadHandler handler = new DownloadHandler(this, callback, imageUrl);
    	String name = Digest.hash(imageUrl);
    	// An empty hash falls back to one fixed name, so all such URLs share a single cache file.
    	if(TextUtils.isEmpty(name))
    	{
    		name = "test.jpg";
    	}
    	
    	File file = CommonUtils.getCacheFile(context, name);
		// A file of ten bytes or fewer is not decoded here but handed to the background path; this
		// decode runs on the caller's thread.
		if (file.exists() && file.length() > 10) {
			Log.v(LOG_TAG, "image file is exits, try to load it!");
			return decodeDrawable(file, handler, imageUrl);
		}else{
			// A download is queued only when this returns true; otherwise the caller gets null and
			// no message.
			if(CommonUtils.isNotMobileNetwork(context)){
				executor.submit(new DownloadTask(this, context, imageUrl, file, handler));
			}
		}
		return null;
	}
	
	/**
	 * Everything runs on the calling thread; the handler gets start, progress, done or cancelled
	 * messages from the listener, then ready or failed once a file is decoded.
	 */
	public final void loadImage(final Context context, final String filePath, final Handler handler)
	{
        HandlerProgressListener progressHandler = new HandlerProgressListener(
                this, handler, filePath);

		final BitmapDrawable drawable = loadOrDownloadDrawable(context, handler, filePath, progressHandler);

		if(drawable != null)
		{
    			// decodeDrawable has already posted MSG_IMAGE_READY; this only caches it once more.
    			imageCache.put(filePath, new SoftReference<Drawable>(drawable));
		}else{
			Log.i(LOG_TAG, "writePngToLocalEx end load filePath:" + filePath);
		}
	}

	/** 下载进度 */
	interface ProgressListener {
		void onStart();
		void onProgress(int percent);
		void onFinish();
		void onCancelled();
	}

	/** 把进度转成消息发给 handler */
	static final class HandlerProgressListener implements ProgressListener {
		final AsyncImageLoader loader;
		final Handler handler;
		final String url;

		HandlerProgressListener(AsyncImageLoader loader, Handler handler, String url) {
			this.loader = loader;
			this.handler = handler;
			this.url = url;
		}

		/**
		 * The URL goes in obj and the value in arg1; a null handler drops every event.
		 */
		private void send(int what, int arg) {
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(what, arg, 0, url));
			}
		}

		public void onStart() {
			send(loader.MSG_DOWNLOAD_START, 0);
		}

		public void onProgress(int percent) {
			send(loader.MSG_PROGRESS, percent);
		}

		public void onFinish() {
			send(loader.MSG_DOWNLOAD_DONE, 100);
		}

		public void onCancelled() {
			send(loader.MSG_CANCELLED, 0);
		}
	}

	/**
	 * Writes the downloaded bytes to the file. onStart comes before each retry, so the file starts
	 * over; onData returns true (cancelled) when the file cannot be written.
	 */
	static final class FileSink implements DownloadListener {
		final AsyncImageLoader loader;
		final RandomAccessFile file;
		final ProgressListener progress;
		/**
		 * Stays 0 until onProgress supplies a length, and while it is not positive no percentage
		 * is sent.
		 */
		private int total;
		private int written;

		FileSink(AsyncImageLoader loader, RandomAccessFile file, ProgressListener progress) {
			this.loader = loader;
			this.file = file;
			this.progress = progress;
		}

		public void onStart() {
			written = 0;
			try {
				// setLength(0) also moves the file pointer back to zero, so a retry overwrites the
				// file rather than appending to it.
				file.setLength(0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * The value is taken as the total byte count, and this is where the caller's listener
		 * first hears onStart.
		 */
		public void onProgress(int contentLength) {
			total = contentLength;
			if (progress != null) {
				progress.onStart();
			}
		}

		public boolean onData(byte[] buffer, int size) {
			try {
				file.write(buffer, 0, size);
			} catch (IOException e) {
				if (progress != null) {
					progress.onCancelled();
				}
				return true;
			}
			written += size;
			if (progress != null && total > 0) {
				// The percent is truncated: 1000 of 4000 bytes gives 25, and 999 gives 24.
				progress.onProgress(written * 100 / total);
			}
			return false;
		}

		public void onFinish() {
			if (progress != null) {
				progress.onFinish();
			}
		}
	}

	/** requestDrawable 的下载结果；回调没有方法，这里只记日志 */
	static final class DownloadHandler extends Handler {
		final AsyncImageLoader loader;
		final DownloadCallback callback;
		final String url;

		DownloadHandler(AsyncImageLoader loader, DownloadCallback callback, String url) {
			// Bound to the main looper, so messages sent from a pool thread are handled on the UI
			// thread.
			super(android.os.Looper.getMainLooper());
			this.loader = loader;
			this.callback = callback;
			this.url = url;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			Log.v(LOG_TAG, "image " + (msg.what == loader.MSG_IMAGE_READY ? "ready" : "failed") + ": " + url);
		}
	}

	/** 后台下载图片到缓存文件，再解码放进内存缓存 */
	static final class DownloadTask implements Runnable {
		final AsyncImageLoader loader;
		final Context context;
		final String url;
		final File file;
		final Handler handler;

		DownloadTask(AsyncImageLoader loader, Context context, String url, File file, Handler handler) {
			this.loader = loader;
			this.context = context;
			this.url = url;
			this.file = file;
			this.handler = handler;
		}

		public void run() {
			// No listener is passed, so a background download sends no progress messages, only the
			// final result.
			String path = loader.downloadImage(context, url, null);
			if (!TextUtils.isEmpty(path)) {
				loader.decodeDrawable(file, handler, url);
			} else if (handler != null) {
				handler.sendEmptyMessage(loader.MSG_LOAD_FAILED);
			}
		}
	}
}
