/*
 * Turns horizontal flings on the news pager into paging actions: a rightward swipe on the first
 * item refreshes, and a leftward swipe on the last item loads more. Flings are ignored while the
 * progress wheel shows, when they start near the bottom edge, or when there are no items.
 */
package com.allerex.screenlock;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.allerex.screenlock.download.DensityUtils;
import com.allerex.screenlock.download.Logger;

final class NewsFlingListener extends GestureDetector.SimpleOnGestureListener {
    final ViewPagerNewsActivity activity;

    NewsFlingListener(ViewPagerNewsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
        if (activity.progressWheel.isShown()) {
            return false;
        }
        int screenHeight = activity.appContext.getResources().getDisplayMetrics().heightPixels;
        // Flings that start within 75dp of the screen bottom are ignored. For example, on a 1920px
        // screen where 75dp comes to 225px, a fling starting at y 1700 gives 1925 > 1920 and is
        // dropped.
        if (down.getY() + DensityUtils.dpToPx(activity.appContext, 75F) > screenHeight) {
            return false;
        }
        int position = -1;
        if (activity.adapter != null && activity.adapter.getCount() > 0) {
            position = activity.newsPager.getCurrentItem();
        }
        if (position < 0) {
            return false;
        }
        // A horizontal fling past the first page refreshes, past the last page loads more
        if (position == 0) {
            // The fling must be more horizontal than vertical and must cover at least columnWidth.
            // With columnWidth 200, down x 100 and up x 350 give -250, which triggers a refresh on
            // item 0. With a single item, position 0 always takes this branch, so load-more never
            // fires.
            if (Math.abs(down.getX() - up.getX()) > Math.abs(down.getY() - up.getY()) && down.getX() - up.getX() <= -activity.columnWidth) {
                Logger.log("mainpage refresh");
                activity.refreshNews();
                return true;
            }
        } else if (position == activity.adapter.getCount() - 1 && Math.abs(down.getX() - up.getX()) > Math.abs(down.getY() - up.getY()) && down.getX() - up.getX() >= activity.columnWidth) {
            Logger.log("mainpage loadmore");
            activity.loadMore();
            return true;
        }
        return false;
    }
}
