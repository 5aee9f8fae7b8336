package com.allerex.screenlock.views;

import android.os.Message;
import android.view.View;

/**
 * Shared click handler for the three dialog buttons.
 */
final class ButtonClickListener implements android.view.View.OnClickListener {
	final SuiDialogControllerEx controller;
	
	ButtonClickListener(SuiDialogControllerEx controller){
		this.controller = controller;
	}
	
	  public final void onClick(View paramView){
	        // Message.obtain copies the template, so the stored message survives for later clicks.
	        Message localMessage = null;
	        if(paramView == controller.positiveButton && controller.positiveMessage != null)
	            localMessage = Message.obtain(controller.positiveMessage);
	        else
	        if(paramView == controller.negativeButton && controller.negativeMessage != null)
	            localMessage = Message.obtain(controller.negativeMessage);
	        else
	        if(paramView == controller.neutralButton && controller.neutralMessage != null)
	            localMessage = Message.obtain(controller.neutralMessage);
	        // The button's own message is sent first, before the controller message.
	        if(localMessage != null)
	            localMessage.sendToTarget();
	        // Sent after every click, including buttons with no message attached.
	        controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
	    }

}
