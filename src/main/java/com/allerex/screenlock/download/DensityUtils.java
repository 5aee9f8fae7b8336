/*
 * Converts dp to pixels by density, and adding 0.5 makes the cast round: 10 dp at density 1.5
 * gives 15.5, which becomes 15.
 */
package com.allerex.screenlock.download;

import android.content.Context;

/**
 * dp 转 px
 */
public final class DensityUtils {

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
