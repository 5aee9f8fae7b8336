/*
 * Double-tap handler on a lock-screen news page. With no bean it shows a long toast. Otherwise it
 * asks the owner's lock screen to show the current news, writes a read status for this news id to
 * the database, and sends an analytics event.
 */
package com.allerex.screenlock.adapter;

import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.allerex.db.DatabaseManager;
import com.allerex.db.query.DbOperations;
import com.allerex.db.query.Query;
import com.allerex.screenlock.OnDoubleTapListener;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.screenlock.beans.NewsStatus;

final class NewsReadAction implements OnDoubleTapListener {
    NewsReadAction(LockPagerAdapter adapter, NewsBean_LockPage bean) {
        owner = adapter;
        news = bean;
    }

    final LockPagerAdapter owner;

    final NewsBean_LockPage news;

    @Override
    public final void onDoubleTap() {
        if (news == null) {
            Toast.makeText(owner.context, "新闻已看过", Toast.LENGTH_LONG).show();
        }
        else {
            owner.lockScreen.showCurrentNews();
            try {
                // replace stores a NewsStatus with the flag true under this news id, overwriting
                // any earlier status row.
                DatabaseManager.getInstance(owner.context).execute(
                        new Query[]{DbOperations.replace(new NewsStatus(news.getNews_id(), true))});
            }
            catch (IllegalArgumentException e) {
                // Database failures are only printed, so the news is still shown and the event is
                // still sent.
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            AnalyticsAgent.onEvent(owner.context, "news_detail");
        }
    }
}
