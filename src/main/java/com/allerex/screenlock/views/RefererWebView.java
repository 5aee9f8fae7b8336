/*
 * WebView whose one-argument loadUrl always sends a fixed Referer header by forwarding to the
 * overload that takes headers. Calls made directly to loadUrl(url, headers) skip this and send
 * only the headers they are given.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class RefererWebView extends WebView {

	public RefererWebView(Context context, AttributeSet attrs, int def) {
		super(context, attrs, def);
	}

	public RefererWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefererWebView(Context context) {
		super(context);
	}

	@Override
	public void loadUrl(String url) {
		Map<String, String> header = new HashMap<String, String>();
		header.put("Referer", "http://screenlock.example/lock/cli/refer");
		super.loadUrl(url, header);
	}
}
