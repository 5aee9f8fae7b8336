/*
 * Parcel creator callbacks for ViewPager_bak.SavedState: they build instances from a parcel with
 * the supplied class loader and allocate typed arrays of the requested size.
 */
package com.allerex.screenlock.views;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreatorBackup implements ParcelableCompatCreatorCallbacks {
	 public final Object createFromParcel(Parcel in, ClassLoader loader){
         return new ViewPager_bak.SavedState(in, loader);
	 }
     
     public final Object[] newArray(int size){
         return new ViewPager_bak.SavedState[size];
     }
}
