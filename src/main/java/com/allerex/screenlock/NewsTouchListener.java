/*
 * Treats a touch on the news pager as a tap unless the finger moves. On a tap it inserts a
 * NewsStatus with flag true for the current item, then opens that item in NewsDetailActivity. The
 * item is the one at currentIndex, which NewsPageChangeListener keeps up to date.
 */
package com.allerex.screenlock;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.allerex.db.DatabaseManager;
import com.allerex.db.query.DbOperations;
import com.allerex.db.query.Query;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.beans.NewsStatus;

final class NewsTouchListener implements View.OnTouchListener {
    final ViewPagerNewsActivity newsActivity;
    /**
     * Set by any move beyond the threshold and reset on each ACTION_DOWN. An ACTION_UP opens the
     * item only while this is still false.
     */
    boolean isScrolling = false;
    float downX = 0F;
    float downY = 0F;

    NewsTouchListener(ViewPagerNewsActivity activity) {
        newsActivity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                isScrolling = false;
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // The threshold is 15px on either axis from the last reference point, which moves
                // with each step that crosses it. For example, after a down at (100,100), a move
                // to (110,112) still counts as a tap, while one to (120,100) marks a scroll.
                if (Math.abs(motionEvent.getX() - downX) > 15F || Math.abs(motionEvent.getY() - downY) > 15F) {
                    isScrolling = true;
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (!isScrolling) {
                    NewsBean newsbean = newsActivity.newsList.get(newsActivity.currentIndex);
                    if (newsbean != null) {
                        try {
                            // If building the insert throws, the exception is printed and the
                            // detail page still opens.
                            DatabaseManager.getInstance(newsActivity.appContext).execute(new Query[] {
                                DbOperations.buildInsert(
                                    new NewsStatus(newsbean.getNews_id(), true)
                                )
                            });
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(newsActivity.appContext, NewsDetailActivity.class);
                        intent.putExtra("currentNewsBean", newsbean);
                        // The next line casts appContext to Activity for the transition, so
                        // appContext must be an Activity here.
                        newsActivity.appContext.startActivity(intent);
                        ((Activity) newsActivity.appContext).overridePendingTransition(R.anim.push_left_in_anim, 0);
                    }
                }
                break;
        }
        // Every event is consumed, so the view's own onTouchEvent does not run for these touches.
        return true;
    }
}
