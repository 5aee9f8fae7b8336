/*
 * Runnable storing a CustomLockScrollView_bak and an animated flag; run does nothing with either.
 */
package com.allerex.screenlock.views;

final class ViewBackupToggleRunnable implements Runnable {
	 final CustomLockScrollView_bak view;
	 final boolean animated;
	 
	 ViewBackupToggleRunnable(CustomLockScrollView_bak view, boolean animated){
		 this.view = view;
		 this.animated = animated;
	 }
	 
	 public final void run(){
	 }
}
