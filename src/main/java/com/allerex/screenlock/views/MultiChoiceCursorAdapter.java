/*
 * CursorAdapter for multi-choice dialogs. Each row shows the labelColumn text and is checked in
 * the list view when valueColumn holds 1.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.allerex.screenlock.R;

final class MultiChoiceCursorAdapter extends CursorAdapter {
	final AlertParams builder;
	final SuiDialogControllerEx.RecycleListView listView;
	private final int labelColumnIndex;
	private final int valueColumnIndex;
	
	MultiChoiceCursorAdapter(AlertParams builder, Context context, Cursor cursor, SuiDialogControllerEx.RecycleListView listview){
		// false turns off automatic requery of the cursor.
		super(context, cursor, false);
		this.builder = builder;
		this.listView = listview;
		Cursor alertCursor = getCursor();
        // Column indexes are resolved once. getColumnIndexOrThrow throws IllegalArgumentException
        // for a missing column, so the cursor must contain both named columns.
        labelColumnIndex = alertCursor.getColumnIndexOrThrow(builder.labelColumn);
        valueColumnIndex = alertCursor.getColumnIndexOrThrow(builder.valueColumn);
	}
	
    public final void bindView(View view, Context context, Cursor cursor) {
    	((CheckedTextView)view.findViewById(R.id.text1)).setText(cursor.getString(labelColumnIndex));
        // The cursor's row position doubles as the list position. Any value other than 1, such as
        // 0 or 2, unchecks the row.
        listView.setItemChecked(cursor.getPosition(), cursor.getInt(valueColumnIndex) == 1);
    }


    public final View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
        // Rows come from the shared AlertParams inflater and are not attached to the parent, as an
        // adapter must return them.
        return builder.inflater.inflate(R.layout.select_dialog_multichoice, viewgroup, false);
    }

}
