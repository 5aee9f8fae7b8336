/*
 * Tracks the detail panel's slide-out animation on its NewsDetailController, holding isAnimating
 * true while it runs so startViewAnimation ignores new requests.
 */
package com.allerex.screenlock;

import android.view.View;
import android.view.animation.Animation;

final class DetailHideAnimationListener implements Animation.AnimationListener {
	final NewsDetailController detail;

	DetailHideAnimationListener(NewsDetailController paramDetailController) {
		this.detail = paramDetailController;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The panel becomes invisible only once the slide-out has finished.
		detail.detailView.setVisibility(View.INVISIBLE);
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
