/*
 * Parcel creator callbacks that rebuild ViewPager.SavedState from a parcel with the given class
 * loader and allocate typed arrays of it.
 */
package com.allerex.screenlock.views;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
	public final Object createFromParcel(Parcel in, ClassLoader loader){
		return new ViewPager.SavedState(in, loader);
	}
	
	public final Object[] newArray(int size){
		return new ViewPager.SavedState[size];
	}
}
