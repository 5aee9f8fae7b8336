package com.allerex.screenlock;

import android.view.View;

import com.allerex.screenlock.views.BrowserCallback;

final class UrlBrowserListener implements BrowserCallback {
	final LockScreenController owner;

	UrlBrowserListener(LockScreenController owner) {
		this.owner = owner;
	}

	@Override
	public final void onDownloadStarted() {
		if (this.owner.urlBrowser != null) {
			this.owner.rootView.removeView(this.owner.urlBrowser);
			this.owner.urlBrowser = null;
		}

	}

	/**
	 * Returns from the browser to the news page. The browser view is removed but the field is not
	 * cleared, so showUrl will not open another one until reloadNews or onDownloadStarted resets it.
	 */
	@Override
	public final void onBackClicked() {
		if (this.owner.newsPresenter.getDetailView().isShown()) {
			this.owner.newsPresenter.getDetailView().setVisibility(View.INVISIBLE);
			this.owner.newsPager.setVisibility(View.VISIBLE);
		}
		if (this.owner.urlBrowser != null)
			this.owner.rootView.removeView(this.owner.urlBrowser);

		this.owner.lockScrollView.scrollToPage(0, 1);
	}
}
