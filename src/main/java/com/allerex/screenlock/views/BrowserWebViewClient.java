/*
 * WebViewClient for UrlBrowserView that shows the owning view's progress bar when a page starts
 * loading and hides it when loading finishes. Errors are passed straight to the default handling.
 */
package com.allerex.screenlock.views;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BrowserWebViewClient extends WebViewClient {

    /**
     * Owning view. Its package-visible progressBar is toggled directly, and initView assigns it
     * before installing this client.
     */
    final UrlBrowserView browser;

    BrowserWebViewClient(UrlBrowserView browserView) {
        super();
        this.browser = browserView;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        this.browser.progressBar.setVisibility(View.GONE);
        super.onPageFinished(webView, url);
    }

    @Override
    public final void onPageStarted(WebView webview, String url, Bitmap favicon) {
        this.browser.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(webview, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false makes every link load inside this same WebView instead of going to
        // another app.
        return false;
    }

}
