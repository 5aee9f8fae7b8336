/*
 * Shows one news item that arrives in the launching intent as a serialized NewsBean under
 * currentNewsBean. It displays the title, the formatted upload time, the content text, an optional
 * large picture loaded through Universal Image Loader and, when the cooperate flag is 1, the
 * source page in an embedded web view. The title back button and the system back key both finish
 * with the same slide-out animation. The source link opens UrlBrowserActivity with the item's
 * source URL. onDestroy clears and destroys the web view.
 */
package com.allerex.screenlock;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.download.CommonUtils;
import com.allerex.screenlock.download.TimeFormatter;
import com.allerex.screenlock.download.Logger;
import com.allerex.screenlock.views.RefererWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, DownloadListener {

    private RefererWebView webView;
    private TextView sourceView;
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    ImageView picView;

    private Context context;

    private Button backButton;
    private NewsBean newsBean;
    private DisplayImageOptions displayOptions;

    @Override
    public void onBackPressed() {
        finish();
        // The pair is enter and exit animation: zero gives no animation for the screen underneath,
        // and push_right_out_anim plays for this one as it leaves.
        overridePendingTransition(0, R.anim.push_right_out_anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_source_url:
                UrlBrowserActivity.start(context, newsBean.getNews_source_url());
                break;
            case R.id.BTN_TITLE_back:
                finish();
                overridePendingTransition(0, R.anim.push_right_out_anim);
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_view);

        CommonUtils.setThemeBackground(getApplicationContext(), findViewById(R.id.sui_common_title_text));

        context = this;
        sourceView = (TextView) findViewById(R.id.news_source_url);
        titleView = (TextView) findViewById(R.id.news_title);

        timeView = (TextView) findViewById(R.id.news_time);
        contentView = (TextView) findViewById(R.id.news_detail_content);
        picView = (ImageView) findViewById(R.id.news_pic);
        backButton = (Button) findViewById(R.id.BTN_TITLE_back);
        webView = (RefererWebView) findViewById(R.id.webview);

        sourceView.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Images are cached on disk, decoded as RGB_565 (two bytes per pixel instead of four),
        // scaled exactly to the view, and turned to match their EXIF orientation.
        // resetViewBeforeLoading empties the view while the new image loads.
        displayOptions = new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer())
                .resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
        // The intent must carry a NewsBean under this key, because the lines below use it without
        // a null check.
        newsBean = (NewsBean) getIntent().getSerializableExtra("currentNewsBean");
        titleView.setText(CommonUtils.normalizePunctuation(newsBean.getNews_title()));
        // news_uploadtime is a decimal string parsed to a long, so a non-numeric value throws
        // NumberFormatException here.
        timeView.setText(TimeFormatter.formatDateTime(Long.parseLong(newsBean.getNews_uploadtime())));

        contentView.setText(CommonUtils.normalizePunctuation(newsBean.getNews_content()).toString());

        String bigImgUrl = newsBean.getBig_img();
        // A null, empty or whitespace-only URL counts as no image, and in that case the picture
        // view is removed from the layout with GONE.
        boolean nullImage = bigImgUrl == null || "".equals(bigImgUrl.trim());
        if (!nullImage) {
            // scale the picture to the screen width, keeping its aspect ratio
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Example: a 1080-pixel-wide screen and a 540x300 picture give a factor of 2.0, so the
            // view becomes 1080 by 600.
            double picProportion = 1.0 * screenWidth / newsBean.getBig_width();
            int picHeight = (int) (picProportion * newsBean.getBig_height());
            picView.getLayoutParams().width = screenWidth;
            picView.getLayoutParams().height = picHeight;
            picView.setTag("img_" + bigImgUrl);
            ImageLoader.getInstance().displayImage(newsBean.getBig_img(), picView, displayOptions,
                    new NewsImageLoadingListener(this));
        } else {
            Logger.e("loadimageerror", "image url is null");
            picView.setVisibility(View.GONE);
        }

        // Only cooperate == 1 loads the source page. For any other value the web view is
        // configured with nothing and loads nothing.
        if (newsBean.getCooperate() == 1) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // setDisplayZoomControls exists only from API 11. There it hides the on-screen
                // zoom buttons while pinch zoom stays enabled.
                webView.getSettings().setDisplayZoomControls(false);
            }
            // Wide viewport together with overview mode lays the page out at its own width and
            // then zooms out to fit the screen.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            // While this is set, the page's network images are not fetched.
            webView.getSettings().setBlockNetworkImage(true);
            webView.setDownloadListener(this);
            webView.setWebViewClient(new NewsWebViewClient(this));
            webView.loadUrl(newsBean.getNews_source_url());
        }

        com.b.a.a_2.c(getApplicationContext(), "news_detail");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clean-up runs after super.onDestroy. Passing false clears only the in-memory cache and
        // keeps cached files on disk.
        webView.clearCache(false);
        webView.destroy();
        webView = null;
        System.gc();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
