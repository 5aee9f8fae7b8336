/*
 * Holds one pager item's object, its position and a dirty flag; ItemInfoComparator sorts these by
 * position.
 */
package com.allerex.screenlock.views;

 final class ItemInfo {
	 	Object object;
	    int position;
	    boolean dirty;
}
