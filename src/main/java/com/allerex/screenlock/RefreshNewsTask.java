/*
 * Parses a refresh response off the UI thread, saves the news, and replaces
 * ViewPagerNewsActivity's list with it. Unlike LoadMoreNewsTask, existing items are dropped rather
 * than merged, and the adapter is always set on the pager again. A fixed toast reports either
 * success or an empty or failed parse, and the progress indicator is hidden in both cases.
 */
package com.allerex.screenlock;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.allerex.screenlock.adapter.NewsAdapter;
import com.allerex.screenlock.adapter.NewsListAdapter;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.download.CommonUtils;

import java.util.List;

final class RefreshNewsTask extends AsyncTask<Void, Void, Boolean> {
    final RefreshResponseListener listener;
    List<NewsBean> newsList;
    final String responseText;

    RefreshNewsTask(RefreshResponseListener listener, String responseText) {
        super();
        this.listener = listener;
        this.responseText = responseText;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        newsList = CommonUtils.parseNewsList(responseText);
        boolean loaded;
        if (newsList != null && newsList.size() > 0) {
            // The list is passed through distinctSortedByTime before saving, so the database and
            // the pager get the same list.
            newsList = NewsListAdapter.distinctSortedByTime(newsList);
            listener.activity.saveNews(newsList);
            loaded = true;
        } else {
            loaded = false;
        }
        return loaded;
    }

    @Override
    protected final void onPostExecute(Boolean loaded) {
        if (loaded) {
            if (listener.activity.loadingText.isShown()) {
                listener.activity.loadingText.setVisibility(View.GONE);
            }
            // Replaces the list outright, so items missing from this response drop out of the
            // pager.
            listener.activity.newsList = newsList;
            if (listener.activity.adapter == null) {
                listener.activity.adapter = new NewsAdapter(listener.activity.appContext);
            }
            listener.activity.adapter.setNewsList(listener.activity.newsList);
            listener.activity.newsPager.setAdapter(listener.activity.adapter);
            ViewPagerNewsActivity.showNewsHeader(listener.activity, listener.activity.newsList);
            Toast.makeText(listener.activity.appContext, "\u5DF2\u66F4\u65B0\u5230\u6700\u65B0\u6570\u636E", Toast.LENGTH_LONG).show();
        } else {
            // A null or empty parse shows a fixed error toast and leaves the current list in
            // place.
            Toast.makeText(listener.activity.appContext, "\u670D\u52A1\u5668\u9519\u8BEF", Toast.LENGTH_LONG).show();
        }
        listener.activity.hideProgress();
    }
}
