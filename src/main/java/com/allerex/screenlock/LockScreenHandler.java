/*
 * Runs on the controller's updateHandler and handles two message kinds. Message 100, posted by the
 * page listener with the selected position in arg1, records that news item as seen and tops the
 * store back up toward 20 unread items. Message 1 carries a MissedCallInfo in obj and slides in
 * the missed-call notification, whose row click unlocks through MissedCallClickListener.
 */
package com.allerex.screenlock;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.allerex.db.DatabaseManager;
import com.allerex.db.query.DbOperations;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.screenlock.download.AppConfig;
import com.allerex.screenlock.download.Logger;
import com.allerex.screenlock.download.TimeFormatter;

import java.util.List;

final class LockScreenHandler extends Handler {
	final LockScreenController owner;

	LockScreenHandler(LockScreenController owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			
			int position = msg.arg1;

			// A position equal to the list size has no news entry, so nothing is marked.
			if(position==this.owner.newsList.size())
				return;
			
			NewsBean_LockPage currentNews = this.owner.newsList.get(position);

			// Debug mode deletes the viewed row and counts unread items since yesterday's start;
			// normal mode flags the row as looked and counts all unread items, with no date limit.
			// Either way, 17 unread items lead to a request for 3 more, with no callback, so the
			// pager is not reloaded.
			if (AppConfig.debugMode) {
				DatabaseManager
						.getInstance(this.owner.context)
						.execute(
								DbOperations.delete(NewsBean_LockPage.class)
										.where("news_id",
												"=", currentNews.getNews_id()));

				List<NewsBean_LockPage> newsListUnread = DatabaseManager
						.getInstance(this.owner.context)
						.query(DbOperations
								.select(NewsBean_LockPage.class)
								.whereIn(
										"isUserLooked = ? and news_uploadtime >= ? ",
										false,
										TimeFormatter
												.getYesterdayStartMillis()));

				int unreadCount = newsListUnread == null ? 0 : newsListUnread.size();

				if (unreadCount < 20) {
					this.owner.newsFetcher.requestHeadNews(
							this.owner.context, (20 - unreadCount), null);
				}

			} else {
				try {
					currentNews.setUserLooked(true);

					DatabaseManager
							.getInstance(this.owner.context)
							.execute(
									DbOperations
											.update(currentNews, "isUserLooked")
											.where("news_id",
													"=",
													currentNews.getNews_id()));

					List<NewsBean_LockPage> newsListUnread = DatabaseManager
							.getInstance(this.owner.context)
							.query(DbOperations
									.select(NewsBean_LockPage.class)
									.where("isUserLooked", "=", false));

					int count = newsListUnread == null ? 0 : newsListUnread
							.size();
					if (count < 20) {
						this.owner.newsFetcher.requestHeadNews(
								this.owner.context, (20 - count), null);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Reuses the app notification strip: it cancels any pending 1100 timeout, shows the
		// caller's name or, when the name is empty, the number, and always delays the slide-in by
		// 200 ms. Errors are logged and the notification is skipped.
		case 1:
			MissedCallInfo info = (MissedCallInfo) msg.obj;
			Logger.debug(
					this.owner.TAG,
					"you have a missed call, name : " + info.name + ", number: "
							+ info.number + ", date: " + info.extra);
			try {

				this.owner.timeoutHandler
						.removeMessages(1100);
				this.owner.context.getPackageManager();
				this.owner.notificationIcon.setImageResource(R.drawable.missed_call_icon);
				this.owner.notificationTitle.setText(R.string.missedcall_text);
				this.owner.notificationContent.setText(TextUtils.isEmpty(info.name) ? info.number : info.name);
				Animation animation = AnimationUtils.loadAnimation(
						this.owner.context, R.anim.push_down_in);
				animation.setStartOffset(200);
				animation.setAnimationListener(new NotificationAnimationListener(
						this));
				this.owner.notificationView.startAnimation(animation);

				this.owner.notificationView
						.findViewById(R.id.notification_rl)
						.setOnClickListener(new MissedCallClickListener(this));

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}
}
