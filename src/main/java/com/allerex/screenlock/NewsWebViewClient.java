/*
 * WebView client for the news detail page; returning false from shouldOverrideUrlLoading makes the
 * WebView load every clicked link itself instead of handing it to another app.
 */
package com.allerex.screenlock;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NewsWebViewClient extends WebViewClient {
    final NewsDetailActivity activity;

    NewsWebViewClient(final NewsDetailActivity activity) {
    	super();
    	this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, String url) {
        return false;
    }
}
