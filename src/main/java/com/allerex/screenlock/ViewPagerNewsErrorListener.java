/*
 * Handles a failed news request for ViewPagerNewsActivity. With a missing or empty list it hides
 * the progress indicator. Otherwise it starts a load from the last article's upload time. In both
 * cases it then calls clearLoading and shows a network-error toast.
 */
package com.allerex.screenlock;

import android.widget.Toast;

import com.allerex.screenlock.beans.NewsBean;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ViewPagerNewsErrorListener implements Response.ErrorListener {
    final ViewPagerNewsActivity activity;

    ViewPagerNewsErrorListener(ViewPagerNewsActivity viewPagerNewsActivity) {
        activity = viewPagerNewsActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A null list is treated the same as an empty one.
        if (!(activity.newsList != null && activity.newsList.size() > 0)) {
            activity.hideProgress();
        } else {
            NewsBean news = activity.newsList.get(activity.newsList.size() - 1);
            // Passes false for the feedFirst flag of loadNews.
            ViewPagerNewsActivity.startNewsLoad(activity, news.getNews_uploadtime(), false);
        }
        ViewPagerNewsActivity.clearLoading(activity);
        Toast.makeText(activity.appContext, "网络错误", Toast.LENGTH_LONG).show();
    }
}
