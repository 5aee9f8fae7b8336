/*
 * Describes a named group of package names within a category, with a flag for whether the group
 * should receive notification messages, stored as a database row. The only constructor takes no
 * arguments, so every field is set through setters. Equality and hashing depend on groupPkgName
 * alone, which makes groups with the same package name collapse to one entry in sets and maps even
 * when their IDs, names or categories differ.
 */
package com.allerex.screenlock.beans;

import com.allerex.db.annotation.Id;
import com.allerex.db.annotation.Table;

import java.io.Serializable;

/**
 * 系统包名组 Bean
 * 
 * @FileName: PackageGroup.java
 * @Package com.allerex.screenlock.beans
 *
 */
@Table(name = "PackageGroup")
public class PackageGroup implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -7747728379017596987L;

	@Id(autoIncrement = true)
	private int id; // 数据库ID
	private int categoryId; // 包分类ID
	private String groupName; // 包名组名字
	private String groupPkgName; // 包名组包名
	/**
	 * False until setReceiverMsg sets it.
	 */
	private boolean isReceiverMsg; // 是否接收通知消息

	public PackageGroup() {

	}

	/**
	 * 复写equals（）方法，按包名组包名比较
	 */
	@Override
	public boolean equals(Object o) {
		// The same instance is always equal, without any field comparison.
		if (this == o)
			return true;
		// getClass, unlike the instanceof checks in the news beans, means a subclass instance
		// never equals a PackageGroup.
		if (o == null || getClass() != o.getClass())
			return false;

		PackageGroup that = (PackageGroup) o;

		// Only the group package name is compared; ID, category, name and flag are ignored.
		return groupPkgName.equals(that.getGroupPkgName());

	}

	/**
	 * 与equals（）一致，按包名组包名计算
	 */
	@Override
	public int hashCode() {
		// Returns 0 for a null groupPkgName, so that equal objects share a hash.
		return groupPkgName == null ? 0 : groupPkgName.hashCode();
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupPkgName() {
		return groupPkgName;
	}

	public int getId() {
		return id;
	}

	public boolean isReceiverMsg() {
		return isReceiverMsg;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupPkgName(String groupPkgName) {
		this.groupPkgName = groupPkgName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setReceiverMsg(boolean isReceiverMsg) {
		this.isReceiverMsg = isReceiverMsg;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
