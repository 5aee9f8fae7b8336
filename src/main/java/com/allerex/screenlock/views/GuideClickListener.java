/*
 * Click listener holding a NewsGuideViews reference; onClick is empty, so clicks it receives have
 * no effect.
 */
package com.allerex.screenlock.views;

import android.view.View;

final class GuideClickListener implements View.OnClickListener {
	final NewsGuideViews guideViews;
	
	GuideClickListener(NewsGuideViews guideViews){
		this.guideViews = guideViews;
	}
	
	 public final void onClick(View v){
     }
}
