/*
 * Opens WallPaperPreview for a tapped wallpaper unless its id equals the one already saved in
 * NewsPrefs, in which case the click does nothing.
 */
package com.allerex.screenlock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allerex.screenlock.download.NewsPrefs;

final class LockWallBgItemClickListener implements AdapterView.OnItemClickListener{
    final LockWallBgSelectNewActivity activity;

    LockWallBgItemClickListener(final LockWallBgSelectNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
                    final long id) {
        final String currentId = NewsPrefs.getWallPagerId(this.activity);
        if (!((String) this.activity.bgAdapter.getItem(position)).equals(currentId)) {
        	 // No is_neizhi extra is sent, so the preview takes its default of true and pages
        	 // through wallPagerList starting at position.
        	 Intent intent = new Intent(activity, WallPaperPreview.class);
     		intent.putExtra("position", position);
     		intent.putExtra("wallPagerList", activity.bgNames);
     		activity.startActivity(intent);
        } 

    }
}
