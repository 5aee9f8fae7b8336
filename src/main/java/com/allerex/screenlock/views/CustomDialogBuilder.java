/*
 * DialogBuilder subclass whose with-prefixed setters return CustomDialogBuilder, so calls chain
 * without casts. The inherited setter names are overridden to route through these methods. All
 * settings still live in the base class's AlertParams, and create returns the base dialog
 * unchanged.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.content.DialogInterface;

public final class CustomDialogBuilder extends DialogBuilder implements DialogInterface.OnClickListener
{

    private Context context;
    private int selectedIndex;
    private DialogItemMarker listener;
    /**
     * A DialogKeyListener bound to this builder that consumes the search key; this file never
     * passes it to params.
     */
    private DialogInterface.OnKeyListener keyListener = new DialogKeyListener(this);

    public CustomDialogBuilder(Context context)
    {
        super(context);
        this.context = context;
    }

    public CustomDialogBuilder withMessage(CharSequence message)
    {
        super.setMessage(message);
        return this;
    }

    public CustomDialogBuilder withNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener)
    {
        super.setNegativeButton(text, listener);
        return this;
    }

    public SuiDialog create()
    {
        return super.create();
    }

    public CustomDialogBuilder withTitle(CharSequence title)
    {
        super.setTitle(title);
        return this;
    }

    public CustomDialogBuilder withPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener)
    {
        super.setPositiveButton(text, listener);
        return this;
    }

    /**
     * Returns this, so the result is the same object whichever of setMessage or withMessage is
     * called.
     */
    public DialogBuilder setMessage(CharSequence message)
    {
        super.setMessage(message);
        return this;
    }

    @Override
    public DialogBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener)
    {
        // withNegativeButton calls super.setNegativeButton directly, so this override and the with
        // method never recurse into each other.
        return withNegativeButton(text, listener);
    }

    public DialogBuilder setTitle(CharSequence title)
    {
        super.setTitle(title);
        return this;
    }

    /**
     * Same pattern as setNegativeButton: delegation ends at super.setPositiveButton.
     */
    public DialogBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener)
    {
        return withPositiveButton(text, listener);
    }

	/**
	 * Each case only breaks, so a button click passed to this listener has no effect.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
        case DialogInterface.BUTTON_NEGATIVE: {
            break;
        }
        case DialogInterface.BUTTON_POSITIVE: {
            break;
        }
        case DialogInterface.BUTTON_NEUTRAL: {
            break;
        }
        default:
            break;
    }
		
	}
}
