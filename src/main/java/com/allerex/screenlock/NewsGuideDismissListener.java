/*
 * Dismisses the news guide overlay from its experience button: it clears guideShown, removes the
 * overlay and turns off the NewsPrefs guide flag, so reloadNews will not add it again.
 */
package com.allerex.screenlock;

import android.view.View;

import com.allerex.screenlock.download.NewsPrefs;
import com.allerex.screenlock.views.NewsGuideViews;

final class NewsGuideDismissListener implements View.OnClickListener {
	final NewsGuideViews guideViews;
	final LockScreenController owner;

	NewsGuideDismissListener(LockScreenController owner, NewsGuideViews ngv) {
		this.owner = owner;
		this.guideViews = ngv;
	}

	@Override
	public final void onClick(View view) {
		this.owner.guideShown = false;
		if (this.guideViews != null)
			this.owner.rootView.removeView(this.guideViews);
		NewsPrefs.setNewsGuide(this.owner.context, false);
	}
}
