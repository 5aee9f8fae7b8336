/*
 * Handler holding a CustomLockScrollView_bak. handleMessage is empty, so any message sent to it is
 * dropped.
 */
package com.allerex.screenlock.views;

import android.os.Handler;
import android.os.Message;

final class ViewBackupHandler extends Handler {
	 final CustomLockScrollView_bak view;
	 ViewBackupHandler(CustomLockScrollView_bak view){
		 this.view = view;
	 }
	 
	 public final void handleMessage(Message msg){
	 }
}
