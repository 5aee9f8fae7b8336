/*
 * Orders news newest first by comparing the upload times with the two arguments swapped.
 */
package com.allerex.screenlock.adapter;

import com.allerex.screenlock.beans.NewsBean;

import java.util.Comparator;

final class NewsTimeComparator implements Comparator<NewsBean> {
	NewsTimeComparator() {
	}

	public final int compare(NewsBean first, NewsBean second) {
		// Calling compareTo on the second bean reverses the natural order.
		return second.getNews_uploadtime().compareTo(first.getNews_uploadtime());
	}
}
