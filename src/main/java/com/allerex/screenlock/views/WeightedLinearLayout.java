/*
 * LinearLayout that widens itself to a set fraction of the screen width when its width is only
 * bounded (AT_MOST). The fraction is the portrait or landscape value, chosen by the display's
 * current shape. It measures normally first and remeasures with exact specs only when the result
 * falls short; a weight of 0, the default, turns this off.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.allerex.screenlock.StyleableAttrIds;

public class WeightedLinearLayout extends LinearLayout {
    /**
     * Fractions of the display width read from entries 0 and 1 of the styled attributes; the
     * one-argument constructor leaves both at 0, so that layout never widens.
     */
    private float landscapeWeight;
    private float portraitWeight;

    public WeightedLinearLayout(Context context) {
        super(context);
    }

    public WeightedLinearLayout(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        TypedArray typedarray = context.obtainStyledAttributes(attributeset, StyleableAttrIds.weightedLinearLayoutAttrs);
        landscapeWeight = typedarray.getFloat(0, 0.0F);
        portraitWeight = typedarray.getFloat(1, 0.0F);
        typedarray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics displaymetrics = getContext().getResources().getDisplayMetrics();
        boolean isPortrait;
        // A square display counts as landscape.
        if (displaymetrics.widthPixels < displaymetrics.heightPixels) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }
        int widthMode = android.view.View.MeasureSpec.getMode(widthMeasureSpec);
        boolean remeasure = false;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Pinning the first-pass size means the second pass changes only the width.
        widthMeasureSpec = android.view.View.MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = android.view.View.MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        float weight;
        if (isPortrait) {
            weight = portraitWeight;
        } else {
            weight = landscapeWeight;
        }
        // AT_MOST: widen to the configured fraction of the screen width
        if (widthMode == MeasureSpec.AT_MOST && weight > 0.0F && measuredWidth < displaymetrics.widthPixels * weight) {
            // Example: a 720 px wide display, weight 0.9 and a first pass of 500 px give an exact
            // width of 648 px; the cast truncates any fraction.
            widthMeasureSpec = android.view.View.MeasureSpec.makeMeasureSpec((int) (displaymetrics.widthPixels * weight),
                    MeasureSpec.EXACTLY);
            remeasure = true;
        }
        if (remeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
