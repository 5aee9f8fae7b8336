/*
 * Forwards a list row click to AlertParams.itemClickListener with the dialog and row position. It
 * then dismisses the dialog unless single choice is on, so single-choice dialogs stay open after a
 * row click.
 */
package com.allerex.screenlock.views;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener{
	final AlertParams builder;
	final SuiDialogControllerEx controller;
	
	ItemClickListener(AlertParams builder, SuiDialogControllerEx controller){
		this.builder = builder;
		this.controller = controller;
	}
		
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// DialogBuilder installs this class only when itemClickListener is non-null.
		builder.itemClickListener.onClick(controller.dialog, position);
        if (!builder.singleChoice)
            controller.dialog.dismiss();
	}
	
}
