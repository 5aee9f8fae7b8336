/*
 * Handles a click on a news page outside theme 3 in the same way as NewsDetailClickListener. When
 * the bean is present, it asks the database to replace the item's NewsStatus with one flagged
 * true. It then starts NewsDetailActivity, carrying the bean under currentNewsBean.
 */
package com.allerex.screenlock.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.allerex.db.DatabaseManager;
import com.allerex.db.query.DbOperations;
import com.allerex.db.query.Query;
import com.allerex.screenlock.NewsDetailActivity;
import com.allerex.screenlock.R;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.beans.NewsStatus;

final class NewsItemClickListener implements View.OnClickListener {
	final NewsAdapter host;
	final NewsBean newsBean;

	NewsItemClickListener(NewsAdapter adapter, NewsBean bean) {
		host = adapter;
		newsBean = bean;
	}

	@Override
	public void onClick(View v) {

		if (newsBean != null) {

			// The IllegalArgumentException and IllegalAccessException from the status write are
			// caught and printed, so the click still opens the detail screen.
			try {
        		 DatabaseManager.getInstance(host.context)
				.execute(new Query[]{DbOperations.replace(new NewsStatus(
												newsBean.getNews_id(), true))});

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} 

			final Intent i = new Intent(host.context,
									NewsDetailActivity.class);

			i.putExtra("currentNewsBean", newsBean);
			// overridePendingTransition has to follow startActivity to apply to that launch, and
			// the cast needs an Activity context.
			host.context.startActivity(i);
			((Activity) host.context).overridePendingTransition(R.anim.push_left_in_anim, 0);
		}
	}

}
