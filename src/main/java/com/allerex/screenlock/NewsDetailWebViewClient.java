/*
 * Web view client for the detail panel: returning false keeps every link loading inside the same
 * web view.
 */
package com.allerex.screenlock;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NewsDetailWebViewClient extends WebViewClient {
	final NewsDetailController detail;

	NewsDetailWebViewClient(NewsDetailController newsDetailController) {
		this.detail = newsDetailController;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
