/*
 * Runs when a lock screen news page is double-tapped. With no bean, it only shows a long toast.
 * Otherwise it asks the controller to show the current news, stores a NewsStatus flagged true for
 * the news id, and sends a statistics event.
 */
package com.allerex.screenlock.adapter;

import android.widget.Toast;

import com.allerex.db.DatabaseManager;
import com.allerex.db.query.DbOperations;
import com.allerex.db.query.Query;
import com.allerex.screenlock.OnDoubleTapListener;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.screenlock.beans.NewsStatus;

final class LockPageActionListener implements OnDoubleTapListener {
	final LockPagerAdapter host;
	final NewsBean_LockPage  page;

	LockPageActionListener(LockPagerAdapter adapter, NewsBean_LockPage bean) {
		host = adapter;
		page =bean;
	}

	@Override
	public void onDoubleTap() {
		if (this.page == null) {
			Toast.makeText(host.context,
					"新闻已看过", Toast.LENGTH_LONG)
					.show();
		} else {
			// The controller call comes first, so the news is shown even if the status write below
			// fails. Those two exceptions are only printed, and the statistics event is still
			// sent.
			host.lockScreen.showCurrentNews();

			try {
				 DatabaseManager.getInstance(host.context)
				.execute(new Query[]{DbOperations.replace(new NewsStatus(
												this.page.getNews_id(), true))});

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// records a "news_detail" statistics event
            com.stats.agent.StatsAgent
					.onEvent(host.context, "news_detail");
		}
	}

}
