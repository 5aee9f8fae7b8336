package com.allerex.screenlock;

import android.view.View;
import android.widget.ExpandableListView;

import com.allerex.db.query.DbOperations;
import com.allerex.screenlock.beans.PackageGroup;
import com.allerex.screenlock.beans.PackageGroupList;

/**
 * A click on an app switches its receive-message flag, stores it and tells the capture service;
 * the select-all box then only mirrors whether every app receives.
 */
final class AppChildClickListener implements ExpandableListView.OnChildClickListener {
	final MessageTipManager owner;

	AppChildClickListener(MessageTipManager owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		PackageGroup group = owner.groupLists.get(groupPosition).getGroups().get(childPosition);
		group.setReceiverMsg(!group.isReceiverMsg());
		// The row is matched by package name, so every row with that package changes.
		owner.database.execute(DbOperations.update(PackageGroup.class,
				new String[] { "isReceiverMsg" }, new Object[] { group.isReceiverMsg() })
				.where("groupPkgName", "=", group.getGroupPkgName()));
		owner.adapter.notifyDataSetChanged();
		owner.notifyCaptureChanged();

		boolean all = true;
		for (PackageGroupList list : owner.groupLists) {
			for (PackageGroup g : list.getGroups()) {
				// An empty list leaves all true, so the box shows checked.
				all &= g.isReceiverMsg();
			}
		}
		// Cleared first, so the select-all listener treats the setChecked below as a mirror and
		// does not rewrite every app.
		owner.selectAllState = false;
		owner.selectAllBox.setChecked(all);
		return true;
	}
}
