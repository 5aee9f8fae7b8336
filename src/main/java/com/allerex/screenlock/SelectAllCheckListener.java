package com.allerex.screenlock;

import android.widget.CompoundButton;

/**
 * The select-all box turns receiving on or off for every app, unless the change only mirrors a
 * single app's switch (selectAllState false).
 */
final class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MessageTipManager owner;

	SelectAllCheckListener(MessageTipManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// False when AppChildClickListener set the box only to mirror the apps; that change must
		// not overwrite each app's own choice.
		if (owner.selectAllState) {
			owner.setReceiveMsgForAll(isChecked);
		}
	}
}
