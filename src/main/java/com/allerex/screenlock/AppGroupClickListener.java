package com.allerex.screenlock;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Both groups stay expanded: a click on a group header is consumed.
 */
final class AppGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final MessageTipManager owner;

	AppGroupClickListener(MessageTipManager owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true marks the click as handled, so the list neither expands nor collapses the
		// group.
		return true;
	}
}
