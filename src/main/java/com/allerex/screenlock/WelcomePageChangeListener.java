/*
 * Updates the welcome screen when a page is selected. The start button shows only on the last
 * page, the dot row is hidden there, and the dot matching the page is marked selected.
 */
package com.allerex.screenlock;

import android.support.v4.view.ViewPager;
import android.view.View;

final class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
    final WelcomeActivity activity;

    WelcomePageChangeListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        int startVisibility;
        // For example, with 4 pages, position 3 shows the start button and hides the dots, while
        // position 1 hides the button and shows the dots.
        if (position == activity.pages.size() - 1) {
            // INVISIBLE, not GONE, so the hidden views keep their space in the layout.
            startVisibility = View.VISIBLE;
        } else {
            startVisibility = View.INVISIBLE;
        }
        activity.startButton.setVisibility(startVisibility);
        int dotsVisibility;
        if (position == activity.pages.size() - 1) {
            dotsVisibility = View.INVISIBLE;
        } else {
            dotsVisibility = View.VISIBLE;
        }
        activity.dotsLayout.setVisibility(dotsVisibility);
        // Walks every dot child, so a position beyond the dot count leaves all dots unselected.
        for (int j = 0; j < activity.dotsLayout.getChildCount(); j++) 
        {
            if (j == position) {
                activity.dotsLayout.getChildAt(j).setSelected(true);
            } else {
                activity.dotsLayout.getChildAt(j).setSelected(false);
            }
        }

    }
}
