/*
 * Crops each bitmap the image loader hands over to the rectangle {x, y, width, height} given at
 * construction, and falls back to the uncropped bitmap when cropping fails.
 */
package com.allerex.screenlock.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

final class CropBitmapProcessor implements BitmapProcessor {
	CropBitmapProcessor(LockPagerAdapter adapter, int[] rect) {
		owner = adapter;
		cropRect = rect;
	}

	final LockPagerAdapter owner;

	final int[] cropRect;

	public final Bitmap process(Bitmap bitmap) {
		Bitmap result = bitmap;
		if (result != null)
			try {
				int width = result.getWidth();
				int height = result.getHeight();
				// The rectangle is clamped in place, so the shared array stays changed for later
				// calls; e.g. a 100x80 bitmap with {-5, 10, 120, 90} becomes {0, 10, 100, 70}.
				if (cropRect[0] < 0)
					cropRect[0] = 0;
				if (cropRect[1] < 0)
					cropRect[1] = 0;
				if (cropRect[0] + cropRect[2] > width)
					cropRect[2] = width - cropRect[0];
				if (cropRect[1] + cropRect[3] > height)
					cropRect[3] = height - cropRect[1];
				Bitmap cropped = Bitmap.createBitmap(result, cropRect[0],
						cropRect[1], cropRect[2], cropRect[3], new Matrix(),
						true);
				// A zero or negative clamped size makes createBitmap throw, and the catch blocks
				// then return the input bitmap unchanged.
				if (cropped != null)
					result = cropped;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return result;
	}
}
