/*
 * On each row click in a multi-choice list, copies the row's new checked state into
 * AlertParams.checkedItems when that array exists. It then reports the position and state to
 * multiChoiceListener.
 */
package com.allerex.screenlock.views;

import android.view.View;
import android.widget.AdapterView;

final class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {
	final AlertParams builder;
	final SuiDialogControllerEx controller;
	final SuiDialogControllerEx.RecycleListView listView;
	
	MultiChoiceItemClickListener(AlertParams builder, SuiDialogControllerEx.RecycleListView listview, SuiDialogControllerEx controller){
		this.builder = builder;
		this.listView = listview;
		this.controller = controller;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id){
		 if(builder.checkedItems != null)
        {
                // The list view has already toggled the row before calling this, so isItemChecked
                // gives the state after the click.
                builder.checkedItems[position] = listView.isItemChecked(position);
        }
        builder.multiChoiceListener.onClick(controller.dialog, position,
        		listView.isItemChecked(position));
	}
}
