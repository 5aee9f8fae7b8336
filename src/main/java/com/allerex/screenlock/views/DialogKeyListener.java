package com.allerex.screenlock.views;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
	final CustomDialogBuilder builder;
	
	DialogKeyListener(CustomDialogBuilder builder){
		this.builder = builder;
	}
	
	  /**
	   * Returns true only for the search key, consuming it; every other key passes through.
	   */
	  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
	        return keyCode == KeyEvent.KEYCODE_SEARCH;
	    }
}
