/*
 * Pairs an integer ID with a list of PackageGroup entries, so that one category and its groups
 * travel together as a single Serializable value. Unlike PackageGroup it carries no table
 * annotation.
 */
package com.allerex.screenlock.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 包名组分类列表
 * 
 * @FileName: PackageGroupList.java
 * @Package com.allerex.screenlock.beans
 *
 */
public class PackageGroupList implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -3262737391502418351L;

	private int id; // ID

	private List<PackageGroup> groups; // 包名组列表

	/**
	 * Leaves groups null and id 0 until the setters are called.
	 */
	public PackageGroupList() {

	}

	/**
	 * Keeps the caller's list reference as given, so later changes to that list show through
	 * getGroups.
	 */
	public PackageGroupList(int id, List<PackageGroup> groups) {
		super();
		this.id = id;
		this.groups = groups;
	}

	public List<PackageGroup> getGroups() {
		return groups;
	}

	public int getId() {
		return id;
	}

	public void setGroups(List<PackageGroup> groups) {
		this.groups = groups;
	}

	public void setId(int id) {
		this.id = id;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
