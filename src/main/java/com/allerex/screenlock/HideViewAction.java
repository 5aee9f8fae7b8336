/*
 * Double-tap action for the lock screen: if the news detail view is showing, it is hidden and the
 * news pager shown again, then lockScrollView is reset and scrolled to (0, 1).
 */
package com.allerex.screenlock;

import android.view.View;

final class HideViewAction implements OnDoubleTapListener {
	final LockScreenController owner;

	HideViewAction(final LockScreenController owner) {
		this.owner = owner;
	}

	@Override
	public final void onDoubleTap() {
		if (this.owner.newsPresenter.getDetailView().isShown()) {
			this.owner.newsPresenter.getDetailView().setVisibility(View.INVISIBLE);
			this.owner.newsPager.setVisibility(View.VISIBLE);
		}
		this.owner.lockScrollView.reset();
		this.owner.lockScrollView.scrollTo(0, 1);
	}
}
