/*
 * Collects dialog settings into an AlertParams through chainable setters and turns them into a
 * SuiDialog in create. create copies the title, icon, message and buttons onto the dialog's
 * controller. If items, a cursor or an adapter were given, it then inflates a list view and picks
 * an adapter and click handling by choice mode. Last, it applies any custom view and the cancel
 * and key behaviour. Every create call builds a new dialog from the current params.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.allerex.screenlock.R;

public class DialogBuilder {
    private final AlertParams params;

    public DialogBuilder(Context context)
    {
        this.params = new AlertParams(context);
    }

    public SuiDialog create()
    {
        SuiDialog dialog = new SuiDialog(this.params.context);
        AlertParams params = this.params;
        SuiDialogControllerEx controller = dialog.controller;
        controller.theme = params.themeColor;

		if (params.title != null)
		    controller.setTitleText(params.title);
		
		if (params.icon != null)
		    controller.setIconDrawable(params.icon);
		
		// iconId is 0 unless changed, and 0 passes this test.
		if (params.iconId >= 0)
		    controller.setIconResId(params.iconId);
		
		if (params.message != null)
		    controller.setMessageText(params.message);
		
		// A button is added only when its text is non-null; a listener set without text adds
		// nothing.
		if (params.positiveText != null)
		    controller.setButtonInternal(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener, null);
		
		if (params.negativeText != null)
		    controller.setButtonInternal(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeListener, null);
		
		if (params.neutralText != null)
		    controller.setButtonInternal(DialogInterface.BUTTON_NEUTRAL, params.neutralText, params.neutralListener, null);
		
		if (params.flagged)
		    controller.markFlagged();
		
		// Any one of items, cursor or adapter triggers the list. With none of them, no list view
		// is inflated and controller.adapter and listView are left untouched.
		if ((params.items != null) || (params.cursor != null) || (params.adapter != null)) {        	   
		        SuiDialogControllerEx.RecycleListView listView = (SuiDialogControllerEx.RecycleListView)params.inflater.inflate(R.layout.select_dialog, null);
		        ListAdapter adapter;
		        // Multi-choice uses its own adapters so rows can be pre-checked from checkedItems
		        // or a cursor column; a caller-supplied adapter is not used in this mode.
		        if (params.multiChoice) {
		        	if (params.cursor == null)
		                adapter = new MultiChoiceArrayAdapter(params, params.context, params.items, listView);
		        	else
		                adapter = new MultiChoiceCursorAdapter(params, params.context, params.cursor, listView);
		        }else{
		        	// Single-choice and plain lists share this branch and differ only in row
		        	// layout.
		        	int layout = params.singleChoice ? R.layout.select_dialog_singlechoice : R.layout.select_dialog_item;
		        	// Outside multi-choice, a cursor wins over adapter, and adapter wins over
		        	// items. For example, with both adapter and items set, the items array is
		        	// ignored.
		        	if (params.cursor == null)
		            {
		                if (params.adapter != null)
		                {
		                    adapter = params.adapter;
		                } else
		                {
		                    adapter = new ArrayAdapter(params.context, layout, R.id.text1, params.items);
		                }
		            } else
		            {
		                // Only labelColumn is bound to text1; valueColumn is read only by the
		                // multi-choice cursor adapter.
		                adapter = new SimpleCursorAdapter(params.context, layout, params.cursor, new String[] {
		                    params.labelColumn
		                }, new int[] {
		                    R.id.text1
		                });
		            }
		        }
		        controller.adapter = adapter;
		        controller.checkedItem = params.checkedItem;
		        // itemClickListener takes priority. The multi-choice listener is attached only
		        // when no item click listener is set, so setting both leaves checkedItems
		        // unchanged on clicks.
		        if (params.itemClickListener != null)
		            listView.setOnItemClickListener(new ItemClickListener(params, controller));
		        else
		        if (params.multiChoiceListener != null)
		            listView.setOnItemClickListener(new MultiChoiceItemClickListener(params, listView, controller));
		        
		         if (params.itemSelectedListener != null)
		                listView.setOnItemSelectedListener(params.itemSelectedListener);
		        
		         // When both flags are set, the single test comes first, so the list gets single
		         // choice mode.
		         if (params.singleChoice)
		                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		          else
		        	  if (params.multiChoice)
		        		  listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);        
		            
		        
		        // recycleOnMeasure defaults to true in AlertParams.
		        listView.recyclable = params.recycleOnMeasure;
		        controller.listView = listView;  
		}   

		if (params.customView != null)
		{
			// With hasPadding, the four padding values go to the controller; otherwise the view is
			// set without them.
			if (params.hasPadding)
            {
                controller.setCustomViewWithSpacing(params.customView, params.viewPaddingLeft, params.viewPaddingTop, params.viewPaddingRight, params.viewPaddingBottom);
            } else
            {
                controller.setCustomView(params.customView);
            }
		}

        // Applied to the dialog itself. cancelListener is set even when null, while keyListener is
        // set only when present.
        dialog.setCancelable(this.params.cancelable);
        dialog.setOnCancelListener(this.params.cancelListener);
        if (this.params.keyListener != null)
            dialog.setOnKeyListener(this.params.keyListener);
        return dialog;
    }

    /**
     * Each setter only stores into params and returns this. Nothing reaches a dialog until create.
     */
    public DialogBuilder setMessage(CharSequence message)
    {
        this.params.message = message;
        return this;
    }

    public DialogBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener)
    {
        this.params.negativeText = text;
        this.params.negativeListener = listener;
        return this;
    }

	public DialogBuilder setTitle(CharSequence title) {
		this.params.title = title;
		return this;
	}

	public DialogBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
		this.params.positiveText = text;
        this.params.positiveListener = listener;
		return this;
	}
}
