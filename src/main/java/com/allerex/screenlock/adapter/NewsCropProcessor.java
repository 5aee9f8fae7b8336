/*
 * Crops each decoded bitmap to the [x, y, width, height] rectangle given at construction, after
 * trimming the rectangle to the image bounds. The input bitmap is returned unchanged when it is
 * null or when cropping throws.
 */
package com.allerex.screenlock.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

final class NewsCropProcessor implements BitmapProcessor {
	final NewsAdapter owner;
	final int[] cropRect;
	NewsCropProcessor(NewsAdapter newsAdapter, int[] crop) {
		owner = newsAdapter;
		cropRect = crop;
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		Bitmap result = bitmap;
		if (bitmap != null) {
			try {

				int w = bitmap.getWidth();
				int h = bitmap.getHeight();

				// Clamping writes back into cropRect, so later calls start from the clamped
				// values. For example, a 400x300 image with [-5, 50, 500, 300] becomes [0, 50,
				// 400, 250].
				if (cropRect[0] < 0) {
					cropRect[0] = 0;
				}
				if (cropRect[1] < 0) {
					cropRect[1] = 0;
				}

				if ((cropRect[0] + cropRect[2]) > w) {
					cropRect[2] = w - cropRect[0];
				}

				if ((cropRect[1] + cropRect[3]) > h) {
					cropRect[3] = h - cropRect[1];
				}

				// If trimming leaves a width or height of zero or less, createBitmap throws and
				// the catch below keeps the uncropped bitmap. For example, x of 450 on a 400-wide
				// image gives a width of -50.
				Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect[0],
						cropRect[1], cropRect[2], cropRect[3],
						new Matrix(), true);
				if (cropped != null) {
					result = cropped;
				}

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
