/*
 * Holds one news row's four child views so that getView on a recycled row can skip findViewById;
 * the fields are filled after construction.
 */
package com.allerex.screenlock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class NewsViewHolder {
	public NewsViewHolder(NewsListAdapter newsListAdapter) {
		owner = newsListAdapter;
	}

	final NewsListAdapter owner;

	public ImageView picture;

	public TextView title;

	public TextView content;

	public TextView source;
}
