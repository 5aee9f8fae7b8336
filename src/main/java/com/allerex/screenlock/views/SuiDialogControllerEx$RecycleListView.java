package com.allerex.screenlock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Only attribute-taking constructors exist, so this is created by layout inflation.
 */
public class SuiDialogControllerEx$RecycleListView extends ListView {

	boolean recyclable = true;

    public SuiDialogControllerEx$RecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuiDialogControllerEx$RecycleListView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }
}
