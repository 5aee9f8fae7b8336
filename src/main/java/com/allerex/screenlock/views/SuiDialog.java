/*
 * Dialog styled with SuiDialogTheme that hands its content and key handling to a
 * SuiDialogControllerEx built from the dialog and its window. DialogBuilder fills the controller
 * before the dialog is shown, and onCreate then has the controller build the view.
 */
package com.allerex.screenlock.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.allerex.screenlock.R;

public final class SuiDialog extends Dialog implements DialogInterface {

	SuiDialogControllerEx controller;
	
	SuiDialog(Context context) {
        super(context, R.style.SuiDialogTheme);
        // getWindow already returns the dialog's window inside the constructor, so the controller
        // can take it here.
        this.controller = new SuiDialogControllerEx(context, this, getWindow());
    }

    @Override
	protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.setupView();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key down and key up both go to the controller first; the normal Dialog handling runs
        // only when the controller returns false.
        if (controller.dispatchKeyEvent(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (controller.dispatchKeyShortcutEvent(event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
	public final void setTitle(CharSequence title) {
        super.setTitle(title);
        // Keeps the controller's title in step with the window title.
        this.controller.setTitleText(title);
    }	
}
