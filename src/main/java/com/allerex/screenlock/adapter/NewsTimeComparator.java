package com.allerex.screenlock.adapter;

import com.allerex.screenlock.beans.NewsBean;

import java.util.Comparator;

/**
 * Orders news newest first by upload time; a null time throws.
 */
final class NewsTimeComparator implements Comparator {
	NewsTimeComparator() {
	}

	public final int compare(Object first, Object second) {
		NewsBean firstBean = (NewsBean) first;
		NewsBean secondBean = (NewsBean) second;
		return secondBean.getNews_uploadtime().compareTo(firstBean.getNews_uploadtime());
	}
}
