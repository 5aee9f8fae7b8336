/*
 * Records whether the user has read a news item, keyed by a string ID supplied by the caller
 * rather than generated. The one-argument constructor leaves isUserLooked false. Equality and
 * hashing use the ID only, so two statuses with the same ID match whatever their read flag.
 */
package com.allerex.screenlock.beans;

import com.allerex.db.annotation.Id;
import com.allerex.db.annotation.Table;

import java.io.Serializable;

/**
 * 新闻阅读状态
 * 
 * @FileName: NewsStatus.java
 * @Package com.allerex.screenlock.beans
 * 
 */
@Table(name = "NewsStatus")
public class NewsStatus implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -2150038758029239383L;

	/**
	 * autoIncrement is false, so the key comes only from a constructor or setId.
	 */
	@Id(autoIncrement = false)
	private String id; // ID=新闻ID

	private boolean isUserLooked; // 是否被该用户看过了

	public NewsStatus(String id) {
		super();
		this.id = id;
	}

	public NewsStatus(String id, boolean isUserLooked) {
		super();
		this.id = id;
		this.isUserLooked = isUserLooked;
	}

	/**
	 * 复写equals（）方法，按ID比较
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof NewsStatus)) {
			return false;
		}
		// Compares IDs only; the read flag plays no part.
		return getId().equals(((NewsStatus) obj).getId());
	}

	@Override
	public int hashCode() {
		// Uses 0 for a null ID so that hashing agrees with equals.
		return getId() == null ? 0 : getId().hashCode();
	}

	public String getId() {
		return id;
	}

	public boolean isUserLooked() {
		return isUserLooked;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserLooked(boolean isUserLooked) {
		this.isUserLooked = isUserLooked;
	}

}
