/*
 * Orders PackageGroup entries by String.compareTo on MessageTipManager.toPinyin of each group
 * name, calling toPinyin for both sides on every comparison.
 */
package com.allerex.screenlock;

import com.allerex.screenlock.beans.PackageGroup;

import java.util.Comparator;

/**
 * Orders apps by the pinyin of their names.
 */
final class PackageNameComparator implements Comparator<PackageGroup> {
	final MessageTipManager owner;

	PackageNameComparator(MessageTipManager owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(PackageGroup lhs, PackageGroup rhs) {
		return MessageTipManager.toPinyin(lhs.getGroupName()).compareTo(
				MessageTipManager.toPinyin(rhs.getGroupName()));
	}
}
