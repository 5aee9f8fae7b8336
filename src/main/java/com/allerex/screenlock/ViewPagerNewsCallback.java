/*
 * UpdateCallback tied to ViewPagerNewsActivity; it declares nothing besides the activity
 * reference.
 */
package com.allerex.screenlock;

import com.allerex.screenlock.download.UpdateCallback;

final class ViewPagerNewsCallback implements UpdateCallback {
    final ViewPagerNewsActivity activity;

    ViewPagerNewsCallback(ViewPagerNewsActivity viewPagerNewsActivity) {
        this.activity = viewPagerNewsActivity;
    }
}
