/*
 * Parses a load-more server response off the UI thread, saves the parsed news, and appends it to
 * ViewPagerNewsActivity's list and pager. doInBackground decides success from a non-empty parse.
 * onPostExecute merges the items, updates or creates the adapter, and always hides the progress
 * indicator. Unlike RefreshNewsTask, it keeps the existing items and moves the pager one step
 * forward.
 */
package com.allerex.screenlock;

import android.os.AsyncTask;
import android.widget.Toast;

import com.allerex.screenlock.adapter.NewsAdapter;
import com.allerex.screenlock.adapter.NewsListAdapter;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.download.CommonUtils;

import java.util.List;

final class LoadMoreNewsTask extends AsyncTask<Void, Void, Boolean> {
    final LoadMoreResponseListener listener;
    List<NewsBean> newsList;
    final String responseText;

    LoadMoreNewsTask(LoadMoreResponseListener listener, String responseText) {
        super();
        this.listener = listener;
        this.responseText = responseText;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        ViewPagerNewsActivity.clearLoading(listener.activity);
        newsList = CommonUtils.parseNewsList(responseText);
        boolean loaded;
        // Only a non-empty parse is saved; a null or empty parse means there is no more data.
        if (newsList != null && newsList.size() > 0) {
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
            listener.activity.newsList.addAll(newsList);
            // The merged list replaces activity.newsList, so the adapter is given this new
            // reference below rather than the one it held before.
            listener.activity.newsList = NewsListAdapter.distinctSortedByTime(listener.activity.newsList);
            if (listener.activity.adapter == null) {
                listener.activity.adapter = new NewsAdapter(listener.activity.appContext);
                listener.activity.adapter.setNewsList(listener.activity.newsList);
                listener.activity.newsPager.setAdapter(listener.activity.adapter);
            } else {
                listener.activity.adapter.setNewsList(listener.activity.newsList);
                listener.activity.adapter.notifyDataSetChanged();
                // Advances the pager one page past where it was. For example, from the last item
                // at index 19, the pager moves to index 20.
                listener.activity.newsPager.setCurrentItem(listener.activity.newsPager.getCurrentItem() + 1);
            }
        } else {
            // A fixed message is shown when the response held no items.
            Toast.makeText(listener.activity.appContext, "\u6CA1\u6709\u66F4\u591A\u6570\u636E\u4E86\uFF01", Toast.LENGTH_LONG).show();
        }
        listener.activity.hideProgress();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
