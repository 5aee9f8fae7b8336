/*
 * Backs a news ListView. setNewsList stores the list reference as given; getCount treats a null
 * list as empty, and getView fills one row from the bean at that position. Rows are reused through
 * a NewsViewHolder kept in the row's tag, and pictures load through the Universal Image Loader
 * singleton with one set of options shared by every row. distinctSortedByTime is a static helper
 * that prepares a list, deduplicated and newest first, before it is passed in.
 */
package com.allerex.screenlock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allerex.screenlock.R;
import com.allerex.screenlock.download.CommonUtils;
import com.allerex.screenlock.download.Logger;
import com.allerex.screenlock.beans.NewsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 新闻列表适配器
 */
public final class NewsListAdapter extends BaseAdapter {
	
	private ListView listView;
	private Context context;
	private List<NewsBean> newsList;
	private DisplayImageOptions displayOptions;

	public NewsListAdapter(ListView listView, Context context) {
		this.context = context;
		this.listView = listView;
		
		// Built once and shared by every row: the same placeholder shows for an empty URI and a
		// failed load, results are cached in memory and on disk, and RGB_565 stores two bytes per
		// pixel.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading_little)
				.showImageOnFail(R.drawable.image_loading_little)
				.resetViewBeforeLoading(false).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}

	/**
	 * Returns null rather than an empty list for null or empty input. Duplicates are found with
	 * contains, so NewsBean.equals decides them, and the first one seen is kept; e.g. [A(t1),
	 * B(t3), A(t1)] gives [B, A].
	 */
	public static List<NewsBean> distinctSortedByTime(List<NewsBean> list) {
		List<NewsBean> result;
		if ((list == null) || (list.size() <= 0))
			result = null;
		else {
			result = new ArrayList<NewsBean>();
			Iterator<NewsBean> iterator = list.iterator();
			while (iterator.hasNext()) {
				NewsBean bean = iterator.next();
				if (!result.contains(bean))
					result.add(bean);
			}
			Collections.sort(result, new NewsTimeComparator());
		}
		return result;
	}

	public final void setNewsList(List<NewsBean> newsList) {
		this.newsList = newsList;
	}

	public final int getCount() {
		return newsList == null ? 0 : newsList.size();
	}

	public final Object getItem(int position) {
		// Unlike getCount, this has no null check, so it relies on setNewsList having been called.
		return newsList.get(position);
	}

	public final long getItemId(int position) {
		// The id is only the position, so it stays the same when the list behind it changes.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		Logger.log("ScreenLock", "getView(int position):" + position);
		
		final NewsViewHolder newsViewHolder;
		// A holder is created only when a row is inflated; a recycled row brings its holder back
		// through the tag.
		if (convertView == null) {
			convertView = View.inflate(this.context,
					R.layout.news_listview_item, null);
			
			newsViewHolder = new NewsViewHolder(this);
			newsViewHolder.title = ((TextView) convertView.findViewById(R.id.news_title));
			newsViewHolder.content = ((TextView) convertView.findViewById(R.id.news_content));
			newsViewHolder.source = ((TextView) convertView.findViewById(R.id.news_source));
			newsViewHolder.picture = ((ImageView) convertView.findViewById(R.id.news_pic));
			convertView.setTag(newsViewHolder);
		} else
			newsViewHolder = (NewsViewHolder) convertView.getTag();
		
		final NewsBean news = newsList.get(position);
		// Both colors are set in each branch because a recycled row keeps the colors of whatever
		// item it showed before.
		if (news.isUserLooked()) {
			newsViewHolder.title.setTextColor(Color.rgb(153, 153, 153));
			newsViewHolder.content.setTextColor(Color.rgb(153, 153, 153));
		} else {
			newsViewHolder.title.setTextColor(Color.rgb(46, 46, 46));
			newsViewHolder.content.setTextColor(Color.rgb(153, 153, 153));
		}

		newsViewHolder.title.setText(CommonUtils.normalizePunctuation(news.getNews_title()));
		
		// 去除内容中的所有空白字符
		String content = CommonUtils.normalizePunctuation(news.getNews_content());
		// Every alternative of the pattern can match empty text, and replacing each match with ""
		// strips all whitespace runs; null content shows as an empty string.
		newsViewHolder.content.setText(content != null
				? Pattern.compile("\\s*|\t|\r|\n").matcher(CommonUtils.normalizePunctuation(content)).replaceAll("")
				: "");
		
		newsViewHolder.source.setText(news.getNews_source_name());
		final String imageUrl = news.getLogo_img();
		// A blank URL shows the placeholder and starts no load; a recycled row's pending load is
		// cancelled so it cannot show the previous item's picture here.
		if ((imageUrl == null) || ("".equals(imageUrl.trim()))) {
			ImageLoader.getInstance().cancelDisplayTask(newsViewHolder.picture);
			newsViewHolder.picture.setImageResource(R.drawable.image_loading_little);
		} else {
			newsViewHolder.picture.setTag("img_" + imageUrl);
			// The placeholder goes on before the load starts because resetViewBeforeLoading(false)
			// leaves a recycled row's old bitmap in place while loading.
			newsViewHolder.picture.setImageResource(R.drawable.image_loading_little);
			
			ImageLoader.getInstance().displayImage(imageUrl, newsViewHolder.picture,
					displayOptions, new NewsImageListener(this));
		}

		return convertView;
	}
}
