/*
 * Feeds an ExpandableListView from a shared list of PackageGroupList sections, each holding
 * PackageGroup rows. A header takes its title from the section id; a child row shows the app's
 * icon, name and stored receive flag. The list is held by reference, so callers that change it
 * must call notifyDataSetChanged.
 */
package com.allerex.screenlock.adapter;

import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerex.screenlock.MessageTipManager;
import com.allerex.screenlock.R;
import com.allerex.screenlock.beans.PackageGroup;
import com.allerex.screenlock.beans.PackageGroupList;

import java.util.List;

/**
 * Message apps (group 0) and other apps (group 1), each app with its icon, name and
 * receive-message switch.
 */
public final class PackageGroupAdapter extends BaseExpandableListAdapter {
	/**
	 * Used both as the inflation context and for getPackageManager.
	 */
	private MessageTipManager context;
	private List<PackageGroupList> groupLists;

	public PackageGroupAdapter(MessageTipManager context, List<PackageGroupList> groupLists) {
		this.context = context;
		this.groupLists = groupLists;
	}

	@Override
	public int getGroupCount() {
		return groupLists.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupLists.get(groupPosition).getGroups().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupLists.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupLists.get(groupPosition).getGroups().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are only positions, which shift when the lists change, so they are declared
		// unstable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled and a reused view keeps its old contents, so every field below is
			// set again on each call.
			convertView = View.inflate(context, R.layout.message_tip_group_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_group_name);
		// Section id 0 gets the message-app title; any other id gets the other-apps title.
		name.setText(groupLists.get(groupPosition).getId() == 0 ? R.string.msg_tip_group_msg
				: R.string.msg_tip_group_other);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.message_tip_child_item, null);
		}
		// The checkbox only mirrors isReceiverMsg; AppChildClickListener does the toggling and
		// then refreshes this adapter.
		PackageGroup group = groupLists.get(groupPosition).getGroups().get(childPosition);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
		try {
			icon.setImageDrawable(context.getPackageManager().getApplicationIcon(
					group.getGroupPkgName()));
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown or uninstalled package falls back to the launcher icon instead of failing
			// the row.
			icon.setImageResource(R.drawable.ic_launcher);
		}
		((TextView) convertView.findViewById(R.id.tv_app_name)).setText(group.getGroupName());
		((CheckBox) convertView.findViewById(R.id.checkbox_app)).setChecked(group.isReceiverMsg());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable for the child-click listener to fire.
		return true;
	}
}
