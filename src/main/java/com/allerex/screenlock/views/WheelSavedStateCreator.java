/*
 * Parcelable creator for ProgressWheel.WheelSavedState. createFromParcel passes a fixed byte 0 to
 * the constructor, and newArray returns a typed array of the requested size.
 */
package com.allerex.screenlock.views;

import android.os.Parcel;
import android.os.Parcelable;

final class WheelSavedStateCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel){
	     return new ProgressWheel.WheelSavedState(parcel, (byte)0);
	}
    
    public final Object[] newArray(int size){
        return new ProgressWheel.WheelSavedState[size];
    }
}
