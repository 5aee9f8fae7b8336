/*
 * Loads a page through UrlBrowserView and reads the shadow WebView for the requested URL and the
 * Referer header sent with it. It then fires the back button and the WebView's download listener,
 * checking that both reach the callback in that order and that the download URL goes out as an
 * ACTION_VIEW intent. Recording callback names in one list makes their order part of the
 * assertion.
 */
package com.allerex.screenlock.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.allerex.screenlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UrlBrowserViewTest {

	/** The page loads with the app's Referer; back and a download reach the callback, the download opens outside. */
	@Test
	public void loadsThePageAndHandsBackAndDownloadsToItsCallback() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UrlBrowserView browser = new UrlBrowserView(activity);
		activity.setContentView(browser);
		final List<String> calls = new ArrayList<String>();
		// The callback is handed over with loadUrl, before any click or download can report to it.
		browser.loadUrl("http://127.0.0.1:18080/news/1.html", new BrowserCallback() {
			public void onBackClicked() {
				calls.add("back");
			}

			public void onDownloadStarted() {
				calls.add("download");
			}
		});
		ShadowWebView web = Shadows.shadowOf((WebView) browser.findViewById(R.id.webrecommend));
		assertEquals("http://127.0.0.1:18080/news/1.html", web.getLastLoadedUrl());
		// The extra headers map passed with the load must carry the Referer value exactly.
		assertEquals("http://screenlock.example/lock/cli/refer", web.getLastAdditionalHttpHeaders().get("Referer"));

		browser.findViewById(R.id.BTN_TITLE_back).performClick();
		assertEquals("[back]", calls.toString());

		// The registered listener is called directly, with an APK mime type, instead of serving a
		// real file.
		web.getDownloadListener().onDownloadStart("http://127.0.0.1:18080/app.apk", "agent", "", "application/vnd.android.package-archive", 10);
		assertEquals("[back, download]", calls.toString());
		// The download is handed out of the view as ACTION_VIEW with the same URL as its data.
		Intent started = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://127.0.0.1:18080/app.apk", started.getDataString());
	}
}
