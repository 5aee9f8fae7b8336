/*
 * Routes clicks on the three dialog buttons. The clicked view is matched against the controller's
 * positive, negative and neutral buttons, and a copy of that button's stored Message is sent.
 */
package com.allerex.screenlock.views;

import android.os.Message;
import android.view.View;

final class ButtonClickListener implements android.view.View.OnClickListener {
	final SuiDialogControllerEx controller;
	
	ButtonClickListener(SuiDialogControllerEx controller){
		this.controller = controller;
	}
	
	  public final void onClick(View view){
	        Message message = null;
	        // Message.obtain sends a copy, so the stored message can be sent again on a later
	        // click.
	        if(view == controller.positiveButton && controller.positiveMessage != null)
	            message = Message.obtain(controller.positiveMessage);
	        else
	        if(view == controller.negativeButton && controller.negativeMessage != null)
	            message = Message.obtain(controller.negativeMessage);
	        else
	        if(view == controller.neutralButton && controller.neutralMessage != null)
	            message = Message.obtain(controller.neutralMessage);
	        if(message != null)
	            message.sendToTarget();
	        // Runs after any match or none: message 1 carrying the dialog is always posted to the
	        // controller's handler.
	        controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
	    }

}
