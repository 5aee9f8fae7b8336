/*
 * Holds one news item for the lock screen news list in its own table, filled from the same JSON
 * keys as NewsBean with one difference: logo_img is never read, so it stays null unless
 * setLogo_img is called. As in NewsBean, the JSONObject constructor appends three zeros to both
 * time fields, while the String constructor stores them unchanged. Image paths are prefixed with
 * AppConfig.imageUrlPrefix, and posinfo is kept only as a non-empty array string. Unlike NewsBean
 * it does not override equals or hashCode, so collections compare instances by identity.
 */
package com.allerex.screenlock.beans;

import android.text.TextUtils;

import com.allerex.db.annotation.Id;
import com.allerex.db.annotation.Table;
import com.allerex.screenlock.download.AppConfig;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻Bean, 锁屏页面新闻列表
 * 
 * @FileName: NewsBean_LockPage.java
 * @Package com.allerex.screenlock.beans
 * 
 */
@Table(name = "NewsBean_LockPage")
public class NewsBean_LockPage implements Serializable {
	/**
	 * Uses the same numeric value as NewsBean's serialVersionUID.
	 */
	private static final long serialVersionUID = 7054535909603786637L;
	
	/**
	 * Neither constructor sets this key, so it stays 0 until setId is called.
	 */
	@Id(autoIncrement = true)
	private int id; // 数据库ID

	private String news_id; // 新闻ID
	private String news_title; // 新闻标题
	private String news_content; // 新闻内容

	private String news_time; // 新闻发生时间
	private String news_uploadtime; // 新闻插入时间
	private String logo_img; // logo

	private String big_img; // 配图
	private int big_width = 0; // 图片宽度
	private int big_height = 0; // 图片高度

	private String news_source_icon;
	private String news_source_name; // 来源
	private String news_source_url;
	private String news_type; // 新闻类型
	private int news_theme; // 新闻样式
	private String posinfo; // 上报信息（JSON数组字符串）

	private int cooperate = 0; // 合作方式

	private boolean isOutDate = false; // 是否过期
	private boolean isUserLooked = false; // 是否被该用户看过了

	/**
	 * Parses raw JSON text. Null, empty or whitespace-only input leaves every field at its
	 * default, and a JSONException on a missing key leaves every field after that key at its
	 * default.
	 */
	public NewsBean_LockPage(String jsonStr) {
		super();
		if (!TextUtils.isEmpty(jsonStr) && !"".equals(jsonStr.trim())) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				news_id = jsonObject.getString("news_id");
				news_title = jsonObject.getString("news_title");
				news_content = jsonObject.getString("news_content");
				news_time = jsonObject.getString("news_time");
				news_uploadtime = jsonObject.getString("news_uploadtime");
				// Image handling starts with big_img because logo_img is not taken from the record
				// here. An empty path becomes null; otherwise the prefix is added.
				String big_img_temp = jsonObject.getString("big_img");
				big_img = TextUtils.isEmpty(big_img_temp) ? null : AppConfig.imageUrlPrefix + big_img_temp;
				// Sizes arrive as strings and are parsed to int, keeping the default 0 if parsing
				// stops earlier.
				big_width = Integer.parseInt(jsonObject.getString("big_width"));
				big_height = Integer.parseInt(jsonObject.getString("big_height"));
				String news_source_icon_temp = jsonObject.getString("news_source_icon");
				news_source_icon = TextUtils.isEmpty(news_source_icon_temp) ? null : AppConfig.imageUrlPrefix + news_source_icon_temp;
				news_source_name = jsonObject.getString("news_source_name");
				news_source_url = jsonObject.getString("news_source_url");
				news_type = jsonObject.getString("news_type");

				// posinfo is kept only when it is an array with at least one element, stored as
				// its toString text; otherwise it stays null.
				Object obj = jsonObject.get("posinfo");
				if (obj != null && obj instanceof JSONArray) {
					JSONArray jsonArray = (JSONArray) obj;
					posinfo = jsonArray == null || jsonArray.length() <= 0 ? null : jsonArray.toString();
				}

				news_theme = Integer.parseInt(jsonObject.getString("news_theme"));
				cooperate = Integer.parseInt(jsonObject.getString("cooperate"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the same mapping from a parsed object; a null object leaves every field at its
	 * default.
	 */
	public NewsBean_LockPage(JSONObject jsonObject) {
		super();
		try {
			if (jsonObject != null) {
				news_id = jsonObject.getString("news_id");
				news_title = jsonObject.getString("news_title");
				news_content = jsonObject.getString("news_content");
				// Appending "000" turns "1400000000" into "1400000000000", unlike the String
				// constructor, which keeps the value as sent.
				news_time = jsonObject.getString("news_time") + "000";
				news_uploadtime = jsonObject.getString("news_uploadtime") + "000";
				String big_img_temp = jsonObject.getString("big_img");
				big_img = TextUtils.isEmpty(big_img_temp) ? null : AppConfig.imageUrlPrefix + big_img_temp;
				big_width = Integer.parseInt(jsonObject.getString("big_width"));
				big_height = Integer.parseInt(jsonObject.getString("big_height"));
				String news_source_icon_temp = jsonObject.getString("news_source_icon");
				news_source_icon = TextUtils.isEmpty(news_source_icon_temp) ? null : AppConfig.imageUrlPrefix + news_source_icon_temp;
				news_source_name = jsonObject.getString("news_source_name");
				news_source_url = jsonObject.getString("news_source_url");
				news_type = jsonObject.getString("news_type");

				Object obj = jsonObject.get("posinfo");
				if (obj != null && obj instanceof JSONArray) {
					JSONArray jsonArray = (JSONArray) obj;
					posinfo = jsonArray == null || jsonArray.length() <= 0 ? null : jsonArray.toString();
				}

				news_theme = Integer.parseInt(jsonObject.getString("news_theme"));
				cooperate = Integer.parseInt(jsonObject.getString("cooperate"));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getBig_height() {
		return big_height;
	}

	public String getBig_img() {
		return big_img;
	}

	public int getBig_width() {
		return big_width;
	}

	public int getCooperate() {
		return cooperate;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns null unless setLogo_img was called, because neither constructor reads logo_img.
	 */
	public String getLogo_img() {
		return logo_img;
	}

	public String getNews_content() {
		return news_content;
	}

	public String getNews_id() {
		return news_id;
	}

	public String getNews_source_icon() {
		return news_source_icon;
	}

	public String getNews_source_name() {
		return news_source_name;
	}

	public String getNews_source_url() {
		return news_source_url;
	}

	public int getNews_theme() {
		return news_theme;
	}

	public String getNews_time() {
		return news_time;
	}

	public String getNews_title() {
		return news_title;
	}

	public String getNews_type() {
		return news_type;
	}

	public String getNews_uploadtime() {
		return news_uploadtime;
	}

	public String getPosinfo() {
		return posinfo;
	}

	/**
	 * False unless setOutDate changes it, because constructors never set it.
	 */
	public boolean isOutDate() {
		return isOutDate;
	}

	public boolean isUserLooked() {
		return isUserLooked;
	}

	public void setBig_height(int big_height) {
		this.big_height = big_height;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public void setBig_width(int big_width) {
		this.big_width = big_width;
	}

	public void setCooperate(int cooperate) {
		this.cooperate = cooperate;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLogo_img(String logo_img) {
		this.logo_img = logo_img;
	}

	public void setNews_content(String news_content) {
		this.news_content = news_content;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public void setNews_source_icon(String news_source_icon) {
		this.news_source_icon = news_source_icon;
	}

	public void setNews_source_name(String news_source_name) {
		this.news_source_name = news_source_name;
	}

	public void setNews_source_url(String news_source_url) {
		this.news_source_url = news_source_url;
	}

	public void setNews_theme(int news_theme) {
		this.news_theme = news_theme;
	}

	public void setNews_time(String news_time) {
		this.news_time = news_time;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public void setNews_type(String news_type) {
		this.news_type = news_type;
	}

	public void setNews_uploadtime(String news_uploadtime) {
		this.news_uploadtime = news_uploadtime;
	}

	public void setOutDate(boolean isOutDate) {
		this.isOutDate = isOutDate;
	}

	public void setPosinfo(String posinfo) {
		this.posinfo = posinfo;
	}

	public void setUserLooked(boolean isUserLooked) {
		this.isUserLooked = isUserLooked;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
