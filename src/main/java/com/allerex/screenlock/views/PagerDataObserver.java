/*
 * Sends both a data change and an invalidation to the same ViewPager.dataSetChanged call.
 */
package com.allerex.screenlock.views;

import android.database.DataSetObserver;

final class PagerDataObserver extends DataSetObserver {

    private PagerDataObserver(ViewPager pager) {
        this.pager = pager;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    PagerDataObserver(ViewPager viewpager, byte byte0) {
        this(viewpager);
    }

    public final void onChanged() {
        pager.dataSetChanged();
    }

    public final void onInvalidated() {
        pager.dataSetChanged();
    }

    final ViewPager pager;
}
