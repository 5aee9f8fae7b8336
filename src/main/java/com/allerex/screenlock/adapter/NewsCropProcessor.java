package com.allerex.screenlock.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Crops a loaded bitmap to x, y, width, height. On null input or any error the bitmap passes
 * through unchanged.
 */
final class NewsCropProcessor implements BitmapProcessor {
 final   NewsAdapter activity1;
   final  int[] disPosition;
     NewsCropProcessor(NewsAdapter act1,int[] crop){
        activity1 =act1;
        disPosition =crop;
    }

	@Override
	public Bitmap process(Bitmap other) {
		Bitmap result = other;
		if (other != null) {
			try {

				int w = other.getWidth();
				int h = other.getHeight();

				// Clamping writes back into disPosition, so later calls start from the clamped
				// values. For example, a 400x300 image with [-5, 50, 500, 300] becomes [0, 50,
				// 400, 250].
				if (disPosition[0] < 0) {
					disPosition[0] = 0;
				}
				if (disPosition[1] < 0) {
					disPosition[1] = 0;
				}

				if ((disPosition[0] + disPosition[2]) > w) {
					disPosition[2] = w - disPosition[0];
				}

				if ((disPosition[1] + disPosition[3]) > h) {
					disPosition[3] = h - disPosition[1];
				}

				// If x is at or beyond the width, the width becomes 0 or less. createBitmap then
				// throws, and the original is returned.
				Bitmap bi = Bitmap.createBitmap(other, disPosition[0],
						disPosition[1], disPosition[2], disPosition[3],
						new Matrix(), true);
				if (bi != null) {
					result = bi;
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
