/*
 * Shows one web page in a RefererWebView with JavaScript and zoom enabled and a back button. The
 * address comes from the webUrl extra that start() sets, with a fixed page used when it is null or
 * empty; downloads go to the system as a view intent, and leaving by back key, button or stop ends
 * the activity.
 */
package com.allerex.screenlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.Button;
import android.widget.ProgressBar;

import com.allerex.screenlock.views.RefererWebView;

public class UrlBrowserActivity extends Activity implements
		View.OnClickListener, DownloadListener {
	private static final String TAG = UrlBrowserActivity.class.getSimpleName();

	ProgressBar progressBar;
	private Button backButton;
	
	private String url;
	private String title;
	private RefererWebView webView;

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, UrlBrowserActivity.class);
		intent.putExtra("webUrl", url);
		context.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.BTN_TITLE_back:
		
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.url_browser_view);
		url=getIntent().getStringExtra("webUrl");
		// start() only puts webUrl, so title is null unless another caller adds a title extra.
		title=getIntent().getStringExtra("title");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		backButton = (Button) findViewById(R.id.BTN_TITLE_back);
		webView = (RefererWebView) findViewById(R.id.webrecommend);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// setDisplayZoomControls exists from API 11, so older devices keep the on-screen zoom
		// buttons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setDisplayZoomControls(false);
		}
		// Wide view port with overview mode lays the page out at its full width and zooms out to
		// fit the screen.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setDownloadListener(this);
		webView.setBackgroundColor(getResources().getColor(R.color.color_e8));

		webView.setWebViewClient(new UrlBrowserWebViewClient(this));
		webView.loadUrl(TextUtils.isEmpty(url) ? "http://www.portal.example/" : url);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// false clears only the in-memory cache and keeps disk cache files before the WebView is
		// destroyed.
		webView.clearCache(false);
		webView.destroy();
		webView = null;
		System.gc();
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page at once rather than stepping back through WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		finish();
		super.onStop();
	}

}
