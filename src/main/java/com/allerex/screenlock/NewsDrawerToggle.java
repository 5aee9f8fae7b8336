/*
 * Drawer toggle for the news screen that reloads news when the set of selected types has changed
 * while the drawer was open. Opening the drawer does nothing.
 */
package com.allerex.screenlock;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import java.util.List;

final class NewsDrawerToggle extends ActionBarDrawerToggle {
    final ViewPagerNewsActivity newsActivity;

    NewsDrawerToggle(ViewPagerNewsActivity activity, Activity host, DrawerLayout drawerLayout) {
        super(host, drawerLayout, R.drawable.class_mengban, R.string.action_send, R.string.action_send);
        newsActivity = activity;
    }

    @Override
    public final void onDrawerClosed(View view) {
        List list = newsActivity.getSelectedTypeNames();
        // Compared with the list stored at the last change. On a difference, a first-page refresh
        // load starts and the new list becomes the baseline, so closing the drawer without changes
        // loads nothing.
        if (!ViewPagerNewsActivity.haveSameElements(newsActivity.selectedTypes, list)) {
            ViewPagerNewsActivity.startNewsLoad(newsActivity, null, true);
            newsActivity.selectedTypes = list;
        }
    }

    @Override
    public final void onDrawerOpened(View view) {
    }
}
