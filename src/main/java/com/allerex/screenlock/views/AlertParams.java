/*
 * Holds every setting a dialog builder collects before it builds a dialog. DialogBuilder fills
 * these public fields through its setters and reads them in create. The list adapters and click
 * listeners built there keep a reference to this same instance, so they can still read and write
 * checkedItems, inflater and the listeners after the dialog exists.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.allerex.screenlock.R;

public final class AlertParams {
	public final Context context;
   
    public Drawable icon;
    public int iconId;
    public CharSequence title;
    public CharSequence message;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener negativeListener;   
    public CharSequence negativeText;
    public DialogInterface.OnClickListener neutralListener;
    public CharSequence neutralText;
    public boolean cancelable;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnKeyListener keyListener;
    public CharSequence items[];
    public DialogInterface.OnClickListener itemClickListener;
    public Cursor cursor;
    public ListAdapter adapter;
    public boolean singleChoice;
    public boolean multiChoice;
    /**
     * Indexed by list position. When non-null, MultiChoiceArrayAdapter reads it and
     * MultiChoiceItemClickListener updates it in place, so its length must cover every item.
     */
    public boolean checkedItems[];
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    public String labelColumn;
    public String valueColumn;
    public View customView;
    public int viewPaddingLeft;
    public int viewPaddingTop;
    public int viewPaddingRight;
    public int viewPaddingBottom;
    public boolean hasPadding;
    public final LayoutInflater inflater;
    public boolean flagged;
    public int checkedItem;
    public AdapterView.OnItemSelectedListener itemSelectedListener;
    public int themeColor;
    public boolean recycleOnMeasure;
    public CustomTitleMarker customHeader;

    public AlertParams(Context context)
    {
        iconId = 0;
        hasPadding = false;
        // -1 means no item is preselected; create copies this value to the controller as it
        // stands.
        checkedItem = -1;
        recycleOnMeasure = true;
        this.context = context;
        cancelable = true;
        // Fetched once and shared by create and MultiChoiceCursorAdapter to inflate the list and
        // row layouts.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Holds a color resource id rather than a resolved color; create copies it to
        // controller.theme.
        themeColor = R.color.haha_system_red;
    }

}
