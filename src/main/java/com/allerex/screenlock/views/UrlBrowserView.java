/*
 * RelativeLayout that inflates a back button, a progress bar and a RefererWebView from a layout.
 * loadUrl stores the callback and loads the page, and BrowserWebViewClient shows the progress bar
 * during each load. The back button reports to the callback, and any download is handed to an
 * outside activity through an ACTION_VIEW intent after the callback is told.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerex.screenlock.R;

public class UrlBrowserView extends RelativeLayout implements View.OnClickListener, DownloadListener {

	private String url;
	private Context context;

	private TextView backButton;

	private BrowserCallback callback;

	private RefererWebView webView;
	/**
	 * Package-visible so BrowserWebViewClient can show and hide it.
	 */
	ProgressBar progressBar;

	public UrlBrowserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}

	public UrlBrowserView(Context context) {
		super(context);
		this.initView();
	}

	public UrlBrowserView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// Every constructor calls initView, so the widgets exist before loadUrl is called.
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.context = this.getContext();

		View mainView = View.inflate(getContext(), R.layout.url_browser_view, null);

		this.backButton = (TextView) mainView.findViewById(R.id.BTN_TITLE_back);
		this.progressBar = (ProgressBar) mainView.findViewById(R.id.progressBar);
		this.webView = (RefererWebView) mainView.findViewById(R.id.webrecommend);

		// Initialize settings
		webView.getSettings().setJavaScriptEnabled(true);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// setDisplayZoomControls needs API 11; pinch zoom stays on while the on-screen zoom
		// buttons are hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			settings.setDisplayZoomControls(false);
		}
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		this.webView.setDownloadListener(this);
		this.webView.setWebViewClient(new BrowserWebViewClient(this));
		this.webView.setBackgroundColor(getResources().getColor(R.color.color_e8));

		this.backButton.setOnClickListener(this);

		this.addView(mainView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Must be called before any download, because onDownloadStart uses the stored callback without
	 * a null check.
	 */
	public final void loadUrl(String url, BrowserCallback callback) {
		this.url = url;
		this.callback = callback;
		this.webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BTN_TITLE_back:
			// A back press before loadUrl has set a callback is ignored.
			if (this.callback != null) {
				this.callback.onBackClicked();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

		// The callback hears of the download before the outside viewer is launched.
		this.callback.onDownloadStarted();

		// Open web browser
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(intent);

	}

}
