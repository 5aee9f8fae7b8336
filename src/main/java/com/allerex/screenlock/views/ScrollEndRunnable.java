/*
 * Runnable that, when run, calls a static ViewPager helper on its pager and then refreshItems.
 */
package com.allerex.screenlock.views;

final class ScrollEndRunnable implements Runnable {

    final ViewPager pager;

    ScrollEndRunnable(ViewPager vPager) {
        this.pager = vPager;
    }

    @Override
    public final void run() {
        ViewPager.access$1600(pager);
        pager.refreshItems();
    }
}
