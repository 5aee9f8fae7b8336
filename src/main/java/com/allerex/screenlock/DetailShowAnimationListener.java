/*
 * Tracks the detail panel's slide-in animation on its NewsDetailController, holding isAnimating
 * true while it runs so startViewAnimation ignores new requests.
 */
package com.allerex.screenlock;

import android.view.View;
import android.view.animation.Animation;

final class DetailShowAnimationListener implements Animation.AnimationListener {
	final NewsDetailController detail;

	DetailShowAnimationListener(NewsDetailController newsDetailController) {
		this.detail = newsDetailController;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		detail.detailView.setVisibility(View.VISIBLE);
		// The list is hidden only after the slide-in ends, so it stays visible while the animation
		// runs.
		detail.listView.setVisibility(View.GONE);
		detail.isAnimating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		detail.isAnimating = true;
	}

}
