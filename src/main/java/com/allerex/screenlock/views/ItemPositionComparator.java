/*
 * Orders ViewPager children with non-decor views before decor views, and views of the same kind by
 * ascending position. Every compared view must carry ViewPager.LayoutParams, or the cast throws.
 */
package com.allerex.screenlock.views;

import android.view.View;

import java.util.Comparator;

final class ItemPositionComparator implements Comparator {
	public final int compare(Object lhs, Object rhs){
		View lView = (View) lhs;
        View rView = (View) rhs;
        ViewPager.LayoutParams llp = (ViewPager.LayoutParams) lView.getLayoutParams();
        ViewPager.LayoutParams rlp = (ViewPager.LayoutParams) rView.getLayoutParams();
        int result = 0; 
        // A mixed pair ignores position: non-decor at position 5 against decor at 0 still returns
        // -1.
        if(llp.isDecor != rlp.isDecor){
        	if(!llp.isDecor){
        		result = -1;
        	}else{
        		result = 1;
        	}
        }else{
        	result = llp.position - rlp.position;
        }
        return result;
	}
}
