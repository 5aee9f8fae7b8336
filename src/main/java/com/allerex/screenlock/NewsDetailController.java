/*
 * Drives an article detail panel that slides over a list view. The constructor finds the detail
 * widgets under the root view, wires the back button and the source link, hides the panel and
 * loads the slide-in and slide-out animations. Callers set an article with setNews and then call
 * showDetail, which fills in the title, time, body and picture. For cooperating sources,
 * showDetail also loads the source page into the embedded web view. The animation and image
 * listeners update detailView, listView, picView and isAnimating, and isAnimating makes
 * startViewAnimation drop requests while a slide runs.
 */
package com.allerex.screenlock;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.allerex.screenlock.download.AsyncImageLoader;
import com.allerex.screenlock.download.CommonUtils;
import com.allerex.screenlock.download.Logger;
import com.allerex.screenlock.download.TimeFormatter;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.screenlock.views.RefererWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public final class NewsDetailController implements View.OnClickListener,
        DownloadListener {
    /**
     * Article shown by showDetail and used again by the source-link click; setNews must be called
     * before either.
     */
    private NewsBean_LockPage news;

    private TextView titleView;

    private TextView sourceUrlView;

    private TextView timeView;

    private TextView contentView;

    /**
     * Package-private so NewsDetailImageListener can reveal it after a successful load.
     */
    ImageView picView;

    private TextView backButton;

    /**
     * Panel root; the animation listeners switch its visibility.
     */
    View detailView;

    private AsyncImageLoader asyncImageLoader;

    private Context context;

    private RefererWebView webView;

    LockScreenController controller;

    private View rootView;

    /**
     * View the panel slides over: it is hidden when a slide-in ends and made visible again before
     * a slide-out starts.
     */
    View listView;

    private Animation pushOutAnimation;

    private Animation pushInAnimation;

    /**
     * Set at animation start and cleared at animation end by the two listeners; while true,
     * startViewAnimation returns without doing anything.
     */
    boolean isAnimating = false;

    public NewsDetailController(View listView, View rootView,
            LockScreenController controller, Context context,
            final AsyncImageLoader asyncImageLoader) {
        this.rootView = rootView;
        this.context = context;
        this.asyncImageLoader = asyncImageLoader;
        this.controller = controller;
        this.listView = listView;
        detailView = this.rootView.findViewById(R.id.detailView);
        titleView = (TextView) this.rootView.findViewById(R.id.news_title);
        sourceUrlView = (TextView) this.rootView
                .findViewById(R.id.news_source_url);
        timeView = (TextView) this.rootView.findViewById(R.id.news_time);
        contentView = (TextView) this.rootView
                .findViewById(R.id.news_detail_content);
        picView = (ImageView) this.rootView.findViewById(R.id.news_pic);
        backButton = (TextView) this.rootView
                .findViewById(R.id.BTN_TITLE_back);
        webView = (RefererWebView) this.rootView.findViewById(R.id.webview);
        backButton.setOnClickListener(this);
        sourceUrlView.setOnClickListener(this);
        // The panel stays hidden until showDetail is called.
        detailView.setVisibility(View.GONE);
        pushOutAnimation = AnimationUtils.loadAnimation(context,
                R.anim.push_right_out_anim);
        pushOutAnimation.setAnimationListener(new DetailHideAnimationListener(
                this));
        pushInAnimation = AnimationUtils.loadAnimation(context,
                R.anim.push_left_in_anim);
        pushInAnimation.setAnimationListener(new DetailShowAnimationListener(
                this));
        // Picture options: the view is cleared before each load so an old picture does not linger,
        // and files are cached on disk. RGB_565 uses two bytes per pixel instead of the four of
        // ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .displayer(new SimpleBitmapDisplayer()).resetViewBeforeLoading(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
    }

    /**
     * A true isTransformIn plays the push-in animation on the view. A false one first makes the
     * list visible, so it shows behind the panel as it slides out, and then plays push-out.
     */
    private void startViewAnimation(View view, boolean isTransformIn) {
        if (isAnimating) {
            return;
        }
        if (!isTransformIn) {
            listView.setVisibility(View.VISIBLE);
            view.startAnimation(pushOutAnimation);
        } else {
            view.startAnimation(pushInAnimation);
        }
    }

    public View getDetailView() {
        return detailView;
    }

    public void setNews(NewsBean_LockPage news) {
        this.news = news;
    }

    private DisplayImageOptions imageOptions;

    /**
     * The animation flag chooses between a slide-in and an immediate state; the immediate branch
     * leaves the panel invisible and the list visible, and resets isAnimating. A null news makes
     * the later getters throw.
     */
    public void showDetail(boolean animation) {
        if (detailView == null) {
            detailView = rootView.findViewById(R.id.detailView);
        }
        if (animation) {
            startViewAnimation(detailView, true);
        } else {
            detailView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            isAnimating = false;
        }
        ScrollView scrollView = (ScrollView) detailView
                .findViewById(R.id.scrollview_news);
        // Returns to the top so a new article does not open at the previous one's scroll offset.
        scrollView.scrollTo(0, 0);
        titleView.setText(CommonUtils.normalizePunctuation(news.getNews_title()));
        // The upload time must be a decimal long string, or Long.parseLong throws
        // NumberFormatException.
        timeView.setText(TimeFormatter.formatDateTime(Long.parseLong(news
                .getNews_uploadtime())));
        contentView.setText(CommonUtils.normalizePunctuation(news
                .getNews_content()));
        detailView.setTag(news);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // keep the picture's aspect ratio at full screen width
        int imgHeight = (int) (screenWidth * 1.0 / news.getBig_width() * news.getBig_height());
        // Example: a 1080-pixel-wide screen and a 600 by 400 picture give 1080 * 1.0 / 600 * 400 =
        // 720. A big width of zero makes the quotient infinite, which the int cast turns into
        // Integer.MAX_VALUE, or into 0 when the height is zero too.
        picView.getLayoutParams().width = screenWidth;
        picView.getLayoutParams().height = imgHeight;
        // A null URL and an empty URL are handled alike.
        if (news.getBig_img() == null || news.getBig_img().equals("")) {
            Logger.e("loadimageerror", "image url is null");
            // No picture for this article: the previous article's picture, or its pending load,
            // must not show in its place.
            ImageLoader.getInstance().cancelDisplayTask(picView);
            picView.setVisibility(View.GONE);
        } else {
            // The picture stays hidden until NewsDetailImageListener reports a completed load, so
            // a failed or cancelled load leaves no picture on screen.
            picView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(news.getBig_img(), picView,
                    imageOptions, new NewsDetailImageListener(this));
        }

        // Only articles whose cooperate value is 1 load their source page; for others, the web
        // view's settings and content are not touched here.
        if (news.getCooperate() == 1) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            // setDisplayZoomControls exists only from API 11, so the guard keeps older devices
            // from calling it. Passing false keeps pinch zoom but hides the on-screen zoom
            // buttons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.getSettings().setDisplayZoomControls(false);
            }
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            // Page images are not fetched over the network.
            webView.getSettings().setBlockNetworkImage(true);
            webView.setDownloadListener(this);
            // The client returns false for every link, so pages open inside this web view.
            webView.setWebViewClient(new NewsDetailWebViewClient(this));
            webView.loadUrl(news.getNews_source_url());
        }
    }

    /**
     * Hides the panel at once, with no animation, and leaves the list view and isAnimating as they
     * are.
     */
    public void hideDetail() {
        detailView.setVisibility(View.INVISIBLE);
    }

    /**
     * Back slides the panel out. The source-link view hands the article's source URL to the lock
     * screen controller.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.BTN_TITLE_back:
                startViewAnimation(detailView, false);
                break;
            case R.id.news_source_url:
                controller.showUrl(news.getNews_source_url());
                break;
            default:
                break;
        }
    }

    /**
     * Registered as the web view's download listener, so downloads requested by the page start
     * nothing.
     */
    @Override
    public void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength) {

    }

}
