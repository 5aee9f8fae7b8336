package com.allerex.screenlock.views;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
	final CustomDialogBuilder builder;
	
	DialogKeyListener(CustomDialogBuilder builder){
		this.builder = builder;
	}
	
	  /**
	   * Returns true only for key code 84, consuming it; every other key passes through.
	   */
	  public final boolean onKey(DialogInterface mDialog, int mKeyCode, KeyEvent mKeyEvent){
	        return mKeyCode == 84;
	    }
}
