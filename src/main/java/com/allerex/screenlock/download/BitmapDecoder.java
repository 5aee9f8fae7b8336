/*
 * Decodes an image file at a power-of-two reduction that still covers the screen, and returns null
 * for an unreadable file or when memory runs out.
 */
package com.allerex.screenlock.download;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * 按屏幕大小缩小采样后解码图片文件，失败时返回 null
 */
public final class BitmapDecoder {

	public static Bitmap decodeFile(String path) {
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opt);
			if (opt.outWidth <= 0 || opt.outHeight <= 0) {
				return null;
			}
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			int sample = 1;
			// Example: a 4320x7680 image on a 1080x1920 screen doubles to 2 and then 4, because
			// 1080x1920 still covers the screen. It stops at 4 because at 8 the width of 540 is
			// too narrow.
			while (opt.outWidth / (sample * 2) >= dm.widthPixels
					&& opt.outHeight / (sample * 2) >= dm.heightPixels) {
				sample *= 2;
			}
			opt.inJustDecodeBounds = false;
			opt.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, opt);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
