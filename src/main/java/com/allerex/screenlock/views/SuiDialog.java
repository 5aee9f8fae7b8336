package com.allerex.screenlock.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.allerex.screenlock.R;

/**
 * Dialog whose content and key handling are delegated to its SuiDialogControllerEx.
 */
public final class SuiDialog extends Dialog implements DialogInterface {

	SuiDialogControllerEx controller;
	
	private SuiDialog(Context context) {
        super(context, R.style.SuiDialogTheme);
        // Created after super() so that getWindow() already returns the dialog's window.
        this.controller = new SuiDialogControllerEx(context, this, getWindow());
    }

	/**
	 * The byte argument is ignored; this is the public route to the private constructor.
	 */
	public SuiDialog(Context context, byte flag) {
		this(context);
	}

    @Override
	protected final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Builds the controller's views only after the base dialog is created.
        controller.setupView();
    }

    @Override
    public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // The controller sees the key first; a true result stops normal dialog handling.
        if (controller.dispatchKeyEvent(paramKeyEvent)) {
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    public final boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
        // Key-up is offered to the controller's shortcut dispatch before the base class.
        if (controller.dispatchKeyShortcutEvent(paramKeyEvent)) {
            return true;
        }
        return super.onKeyUp(paramInt, paramKeyEvent);
    }


    @Override
	public final void setTitle(CharSequence paramCharSequence) {
        super.setTitle(paramCharSequence);
        // Keeps the controller's title view in step with the window title.
        this.controller.setTitleText(paramCharSequence);
    }	
}
