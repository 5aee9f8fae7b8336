/*
 * Runnable holding a CustomLockScrollView_bak; its run body is empty.
 */
package com.allerex.screenlock.views;

final class ViewBackupRunnable implements Runnable {
	 final CustomLockScrollView_bak view;
	 
	 ViewBackupRunnable(CustomLockScrollView_bak view){
		 this.view = view;
	 }
	 
	 public final void run(){
	 }
}
