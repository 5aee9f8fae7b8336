/*
 * Builds one pager page per NewsBean from a list given through setNewsList, with no extra closing
 * page. Each page gets a layout chosen by theme, its content text, a source icon request, and the
 * big image loaded with default or posinfo-based crop options. Theme 3 pages also reveal a
 * background and gray overlay once the image arrives. A click marks the news as read in the
 * database and opens NewsDetailActivity, so the context passed in must be an Activity.
 */
package com.allerex.screenlock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerex.screenlock.R;
import com.allerex.screenlock.download.AsyncImageLoader;
import com.allerex.screenlock.download.CommonUtils;
import com.allerex.screenlock.download.Logger;
import com.allerex.screenlock.beans.NewsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class NewsAdapter extends PagerAdapter {

	Context context;
	DisplayImageOptions displayOptions;
	private List<NewsBean> newsList;
	private AsyncImageLoader imageHelper;

	public NewsAdapter(Context context) {
		this.context = context;
		// Each adapter creates its own AsyncImageLoader instead of receiving one.
		imageHelper = new AsyncImageLoader();
		this.displayOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	/**
	 * Parses posinfo the same way as LockPagerAdapter but crops with NewsCropProcessor, which
	 * trims the four values to the bitmap's bounds. It returns null, meaning displayOptions are
	 * used, for input such as "[0,0,100]" or an array with a non-integer entry.
	 */
	private DisplayImageOptions parseDisplayOptions(String posinfo) {
		DisplayImageOptions currentOptions = null;

		if (!TextUtils.isEmpty(posinfo)) {
			try {
				JSONArray jsonArray = new JSONArray(posinfo);
				if (jsonArray.length() == 4) {
					int cropRect[] = new int[jsonArray.length()];
					try {
						for (int i = 0; i < jsonArray.length(); i++) {
							cropRect[i] = Integer.parseInt(jsonArray.getString(i));
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						return currentOptions;
					}
					currentOptions = new DisplayImageOptions.Builder()
							.postProcessor(
									new NewsCropProcessor(this,
											cropRect)).resetViewBeforeLoading(true)
							.cacheOnDisk(true).cacheInMemory(true)
							.imageScaleType(ImageScaleType.EXACTLY)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.considerExifParams(true)
							.displayer(new SimpleBitmapDisplayer()).build();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return currentOptions;
	}

	/**
	 * The list is held by reference and read directly by getCount and instantiateItem; a null list
	 * yields zero pages.
	 */
	public void setNewsList(List<NewsBean> list) {
		this.newsList = list;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// There is no extra page here: three beans give a count of 3.
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// The pager rebuilds all pages on notifyDataSetChanged, which lets a list swapped in
		// through setNewsList replace every view.
		return POSITION_NONE;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		Logger.log("debug_log", "instantiateItem:" + position);

		View view = null;
		// Needs setNewsList to have supplied a list with more than position entries; the pager
		// only asks for positions below getCount.
		NewsBean bean = newsList.get(position);
		// Theme 3 uses news_view3, with its background and bottom gray hidden until
		// NewsThemeImageLoadingListener reveals them. Neither branch fills in a title or time.
		if(bean.getNews_theme() ==3){
			switch (bean.getNews_theme()) {
			default:
				view = View.inflate(context, R.layout.news_view3, null);
				break;
			}
			view.findViewById(R.id.newsview).setVisibility(View.VISIBLE);
			TextView content = (TextView) view.findViewById(R.id.new_content);
			ImageView pic = (ImageView) view.findViewById(R.id.new_pic);
			View newsBg = view.findViewById(R.id.lock_newsbg);
			View partgray = view.findViewById(R.id.lock_partgray_bottom);
			TextView loadingText = (TextView) view
					.findViewById(R.id.loading_text);
			partgray.setVisibility(View.INVISIBLE);
			newsBg.setVisibility(View.INVISIBLE);
			content.setText(CommonUtils.normalizePunctuation(bean.getNews_content()));
	
			NewsFetchCallback iconCallback = new NewsFetchCallback(this);
			imageHelper.requestDrawable(context, bean.getNews_source_icon(),
					iconCallback);
	
			/** 设置图片显示的options */
			DisplayImageOptions currentOptions = parseDisplayOptions(bean
					.getPosinfo());
	
			// The loading text is hidden before the request. The listener's onLoadingStarted may
			// show it again off mobile networks, and onLoadingComplete hides it.
			loadingText.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(bean.getBig_img(), pic,
					currentOptions == null ? displayOptions : currentOptions,
					new NewsThemeImageLoadingListener(this,pic,partgray,newsBg,loadingText));
	
	
	
			view.setTag(bean);
			// Theme 3 clicks go to NewsDetailClickListener and others to NewsItemClickListener.
			// Both mark the item read before opening the detail screen.
			view.setOnClickListener(new NewsDetailClickListener(this,	 bean));
		}else{
		// Themes 0, 1 and anything unrecognised use news_view; theme 2 uses news_view2.
		switch (bean.getNews_theme()) {
		case 0:
		case 1:
			view = View.inflate(context, R.layout.news_view, null);
			break;
		case 2:
			view = View.inflate(context, R.layout.news_view2, null);
			break;
		default:
			view = View.inflate(context, R.layout.news_view, null);
			break;
		}
		view.findViewById(R.id.newsview).setVisibility(View.VISIBLE);
		TextView content = (TextView) view.findViewById(R.id.new_content);
		ImageView pic = (ImageView) view.findViewById(R.id.new_pic);
		TextView loadingText = (TextView) view
				.findViewById(R.id.loading_text);

		content.setText(CommonUtils.normalizePunctuation(bean.getNews_content()));

		NewsAdapterCallback iconCallback = new NewsAdapterCallback(this);
		imageHelper.requestDrawable(context, bean.getNews_source_icon(),
				iconCallback);

		/** 设置图片显示的options */
		DisplayImageOptions currentOptions = parseDisplayOptions(bean
				.getPosinfo());

		loadingText.setVisibility(View.GONE);
		// This branch has no overlay views, so its listener gets only the loading text and the
		// picture.
		ImageLoader.getInstance().displayImage(bean.getBig_img(), pic,
				currentOptions == null ? displayOptions : currentOptions,
				new NewsImageLoadingListener(this,loadingText,pic));



		view.setTag(bean);
		view.setOnClickListener(new NewsItemClickListener(this,	 bean));
		}
		// Attaching here and returning the view makes the view its own key for isViewFromObject
		// and destroyItem.
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}
}
