/*
 * Sorts ItemInfo objects by ascending position by subtracting positions, so positions must be
 * close enough that the difference cannot overflow.
 */
package com.allerex.screenlock.views;

import java.util.Comparator;

final class ItemInfoComparator implements Comparator {
	
	public final int compare(Object lhs, Object rhs){
		ItemInfo lInfo = (ItemInfo) lhs;
        ItemInfo rInfo = (ItemInfo) rhs;
        return lInfo.position - rInfo.position;
	}
}
