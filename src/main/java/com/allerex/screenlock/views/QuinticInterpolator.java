/*
 * Quintic ease-out, f(t) = (t-1)^5 + 1, so f(0)=0, f(1)=1 and f(0.5)=0.96875.
 */
package com.allerex.screenlock.views;

import android.view.animation.Interpolator;

final class QuinticInterpolator implements Interpolator {
		public final float getInterpolation(float t){
			t = t - 1.0F;
			return t * t * t * t * t + 1.0F;
		}
}
