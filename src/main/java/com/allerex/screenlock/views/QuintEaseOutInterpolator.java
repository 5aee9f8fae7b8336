/*
 * Quintic ease-out curve 1 + (t-1)^5 that keeps 0 at 0 and 1 at 1; for example, 0.5 maps to
 * 0.96875.
 */
package com.allerex.screenlock.views;

import android.view.animation.Interpolator;

final class QuintEaseOutInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float input) {
        input -= 1.0f;
        return 1.0f + input * (input * input * input * input);
    }
}
