package com.allerex.screenlock;

import android.widget.Toast;

import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.volley.aa;
import com.allerex.screenlock.volley.u;

/**
 * On a network error, falls back to stored news older than the last loaded item. With nothing
 * loaded, it only hides the progress indicator.
 */
final class ViewPagerNewsErrorListener implements u {
    final ViewPagerNewsActivity activity;

    ViewPagerNewsErrorListener(ViewPagerNewsActivity viewPagerNewsActivity) {
        activity = viewPagerNewsActivity;
    }

    @Override
    public void a(aa error) {
        if (!(activity.newsList != null && activity.newsList.size() > 0)) {
            activity.hideProgress();
        } else {
            NewsBean news = activity.newsList.get(activity.newsList.size() - 1);
            // Passes false for the extra flag of loadLocalNews.
            activity.loadLocalNews(news.getNews_uploadtime(), false);
        }
        activity.onLoadMoreDone();
        Toast.makeText(activity.appContext, "网络错误", Toast.LENGTH_LONG).show();
    }
}
