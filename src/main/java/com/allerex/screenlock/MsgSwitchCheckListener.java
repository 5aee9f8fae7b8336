package com.allerex.screenlock;

import android.widget.CompoundButton;

/**
 * Message capture is the accessibility service, switched in the system's accessibility settings.
 */
final class MsgSwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MessageTipManager owner;

	MsgSwitchCheckListener(MessageTipManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Opens the settings only when the switch disagrees with the service's current state.
		if (isChecked != owner.accessibilityEnabled) {
			owner.openAccessibilitySettings();
		}
	}
}
