/*
 * Builds a full-screen guide overlay in code on a translucent black backdrop, with four images
 * placed by margins scaled to screen height. Three images show gesture hints, and a centred bottom
 * image serves as a button wired to a click listener and exposed through the public
 * experienceButton field.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allerex.screenlock.R;

public class NewsGuideViews extends RelativeLayout {

	/** 屏幕高度 **/
	private int screenHeight;
	/** 相对640高度的缩放比例 **/
	private float scale;
	private Context context;
	public ImageView experienceButton;

	public NewsGuideViews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();

	}

	public NewsGuideViews(Context context, AttributeSet attrs) {
		super(context,attrs);
		initViews();
	}

	public NewsGuideViews(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		context = getContext();
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// Sizes and margins are given for a 640 px tall screen; on a 1280 px screen scale is 2.0,
		// so a 196x88 image becomes 392x176 and the 175 top margin becomes 350.
		scale = screenHeight * 1.0f / 640;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Alpha 0x99 is 153 of 255, about 60 percent opaque.
		setBackgroundColor(Color.argb(0x99, 0, 0, 0));
		ImageView leftScroll = new ImageView(getContext());
		// Widths also scale by height, so each image keeps its proportions while horizontal
		// placement ignores screen width.
		RelativeLayout.LayoutParams leftParam = new RelativeLayout.LayoutParams((int) (196 * scale), (int) (88 * scale));
		leftParam.topMargin = (int) (175 * scale);
		leftParam.leftMargin = (int) (25 * scale);
		leftScroll.setImageResource(R.drawable.gesture_fling);
		addView(leftScroll, leftParam);
		ImageView rightScroll = new ImageView(getContext());
		RelativeLayout.LayoutParams rightParam = new RelativeLayout.LayoutParams((int) (196 * scale), (int) (88 * scale));
		// Anchored to the right edge, so its margin counts from the right side.
		rightParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParam.topMargin = (int) (343 * scale);
		rightParam.rightMargin = (int) (25 * scale);
		rightScroll.setImageResource(R.drawable.gesture_ondouble);
		addView(rightScroll, rightParam);
		experienceButton = new ImageView(getContext());
		RelativeLayout.LayoutParams bottomParam = new RelativeLayout.LayoutParams((int) (196 * scale), (int) (88 * scale));
		bottomParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomParam.bottomMargin = (int) (134 * scale);
		experienceButton.setImageResource(R.drawable.gesture_tiyan);
		addView(experienceButton, bottomParam);
		// The listener receives this overlay.
		experienceButton.setOnClickListener(new GuideClickListener(this));
		ImageView curl = new ImageView(getContext());
		// Bottom-right corner image, sized 50x76 at the 640 px reference.
		RelativeLayout.LayoutParams actionLeftParams = new RelativeLayout.LayoutParams((int) (50 * scale), (int) (76 * scale));
		actionLeftParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		actionLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		curl.setImageResource(R.drawable.gesture_camera_up);
		addView(curl, actionLeftParams);

	}

}
