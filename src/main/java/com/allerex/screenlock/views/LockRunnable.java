/*
 * Decides what happens after a gesture on CustomLockScrollView. A locked view touched on neither
 * the view nor the image taps and toggles; an animated finish unlocks; otherwise the view resets.
 */
package com.allerex.screenlock.views;

import com.allerex.screenlock.patternlock.LockSettings;

final class LockRunnable implements Runnable {
	 final CustomLockScrollView view;
	 final boolean animated;
	 
	 LockRunnable(CustomLockScrollView view, boolean animated){
		 this.view = view;
		 this.animated = animated;
		 
	 }
	 
	 public final void run(){
		// A single & on plain booleans gives the same result as &&.
		if(!view.startedOnView && !view.startedOnImage & view.locked){
			view.scrollListener.onTap();
			view.toggle();
		}else if(animated){
			// Types 1 and 2 go through onRequestSecureUnlock. Any other type calls onBeforeUnlock,
			// then onUnlock.
			if(LockSettings.getLockType(view.getContext()) == 2 || LockSettings.getLockType(view.getContext()) == 1){
				view.scrollListener.onRequestSecureUnlock();
			}else{
				view.scrollListener.onBeforeUnlock();
				view.scrollListener.onUnlock();
			}
		 }else{
			 view.scrollListener.onReset();
		 }
	 }
	 
}
