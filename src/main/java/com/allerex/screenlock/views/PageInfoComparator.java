/*
 * Raw Comparator that orders PageInfo objects by ascending position; any other argument type
 * throws ClassCastException.
 */
package com.allerex.screenlock.views;

import java.util.Comparator;

final class PageInfoComparator implements Comparator {
    @Override
    public final int compare(Object pagerInfo1, Object pagerInfo2) {
        PageInfo pager1 = (PageInfo) pagerInfo1;
        PageInfo pager2 = (PageInfo) pagerInfo2;
        return pager1.position - pager2.position;
    }
}
