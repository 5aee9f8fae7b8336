/*
 * Pages through a fixed list of ready-made views. instantiateItem adds the view at that position
 * to the container and returns that same view as the page key, which isViewFromObject matches with
 * equals. destroyItem removes it again by position.
 */
package com.allerex.screenlock.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewPagerAdapter(List<View> viewList) {
        views = viewList;
    }

    public final void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView(views.get(position));
    }

    public final int getCount() {
        return views != null ? views.size() : 0;
    }

    public final int getItemPosition(Object obj) {
        // Reporting every page as gone makes each notifyDataSetChanged remove and re-add all
        // pages.
        return PagerAdapter.POSITION_NONE;
    }

    public final Object instantiateItem(ViewGroup parent, int position) {
        parent.addView(views.get(position));
        return views.get(position);
    }

    public final boolean isViewFromObject(View view, Object obj) {
        return view.equals(obj);
    }
}
