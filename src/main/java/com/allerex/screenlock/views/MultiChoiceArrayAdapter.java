/*
 * ArrayAdapter for multi-choice dialogs. It uses the multichoice row layout and, as each row is
 * built, marks the row checked in the list view when AlertParams.checkedItems says so.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.allerex.screenlock.R;

final class MultiChoiceArrayAdapter extends ArrayAdapter<CharSequence> {
	final AlertParams builder;
	final SuiDialogControllerEx.RecycleListView listView;
	
	MultiChoiceArrayAdapter(AlertParams builder, Context context, CharSequence items[], SuiDialogControllerEx.RecycleListView listview){
		super(context, R.layout.select_dialog_multichoice, R.id.text1, items);
		this.builder = builder;
		this.listView = listview;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent){
		View itemView = super.getView(position, convertView ,parent);        
        // Only ever sets a row to checked. A false entry leaves the list view's state for that
        // position as it is, so checks made by clicks survive scrolling.
        if(builder.checkedItems != null && builder.checkedItems[position])
        	listView.setItemChecked(position, true);
		return itemView;
	}

}
