/*
 * Shows UrlBrowserActivity's progress bar while a page loads and hides it when the page finishes.
 * Links stay in the same web view because shouldOverrideUrlLoading returns false.
 */
package com.allerex.screenlock;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlBrowserWebViewClient extends WebViewClient {
    final UrlBrowserActivity activity;
    
    UrlBrowserWebViewClient(UrlBrowserActivity urlBrowserActivity) {
        this.activity = urlBrowserActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        // Errors get only the default handling; hiding the progress bar is left to onPageFinished.
        super.onReceivedError(view, errorCode, description, failingUrl);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
