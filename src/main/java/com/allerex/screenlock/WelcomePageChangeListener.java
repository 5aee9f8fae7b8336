package com.allerex.screenlock;

import android.support.v4.view.ViewPager;

/**
 * On the last welcome page it shows the start button and hides the dots; on other pages it does
 * the opposite.
 */
final class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
    final WelcomeActivity activity;

    WelcomePageChangeListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public final void onPageSelected(int i) {
        byte byte0;
        if (i == activity.pages.size() - 1) {
            // 0 is VISIBLE and 4 is INVISIBLE, so the hidden views keep their space in the layout.
            byte0 = 0;
        } else {
            byte0 = 4;
        }
        activity.startButton.setVisibility(byte0);
        byte byte1;
        if (i == activity.pages.size() - 1) {
            byte1 = 4;
        } else {
            byte1 = 0;
        }
        activity.dotsLayout.setVisibility(byte1);
        // Highlights the dot for the selected page; this assumes one dot per page, in page order.
        for (int j = 0; j < activity.dotsLayout.getChildCount(); j++) 
        {
            if (j == i) {
                activity.dotsLayout.getChildAt(j).setSelected(true);
            } else {
                activity.dotsLayout.getChildAt(j).setSelected(false);
            }
        }

    }
}
