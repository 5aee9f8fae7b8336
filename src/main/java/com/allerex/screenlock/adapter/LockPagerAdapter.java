/*
 * Supplies the lock screen's news pager with one view per NewsBean_LockPage, plus a final page
 * built by the lock screen controller. For each news page it inflates a layout chosen by the
 * bean's theme and fills in the category badge, text and relative time. It then requests the
 * source icon and hands the big image to the image loader, with either default options or crop
 * options parsed from the bean's posinfo. Double taps go through DoubleTapTouchListener to a
 * theme-specific action that receives this adapter and the bean.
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

import com.allerex.screenlock.DoubleTapTouchListener;
import com.allerex.screenlock.LockScreenController;
import com.allerex.screenlock.R;
import com.allerex.screenlock.download.AsyncImageLoader;
import com.allerex.screenlock.download.CommonUtils;
import com.allerex.screenlock.download.TimeFormatter;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public final class LockPagerAdapter extends PagerAdapter {

	/**
	 * Package-private because LockPageActionListener reads this and lockScreen through its host
	 * reference.
	 */
	Context context;
	/**
	 * Fallback options, used whenever parseDisplayOptions returns null for a bean.
	 */
	DisplayImageOptions displayOptions;
	/**
	 * Held by reference, not copied, so changes the caller makes to the list show up in getCount
	 * and instantiateItem.
	 */
	private List<NewsBean_LockPage> pages;
	private AsyncImageLoader imageHelper;
	LockScreenController lockScreen;

	public LockPagerAdapter(Context context, AsyncImageLoader imageHelper,
			LockScreenController lockScreen, List<NewsBean_LockPage> pages) {
		this.context = context;
		this.imageHelper = imageHelper;
		this.lockScreen = lockScreen;
		this.pages = pages;
		this.displayOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	/**
	 * Turns posinfo into crop options, or returns null so the caller falls back to displayOptions.
	 * posinfo must be a JSON array of exactly four entries that each read as an integer string.
	 * For example, "[10,20,300,200]" gives cropRect {10, 20, 300, 200}, while three entries, an
	 * entry like 1.5, or text that is not JSON all yield null.
	 */
	private DisplayImageOptions parseDisplayOptions(String posinfo) {
		DisplayImageOptions currentOptions = null;

		if (!TextUtils.isEmpty(posinfo)) {
			try {
				JSONArray jsonArray = new JSONArray(posinfo);
				if (jsonArray.length() == 4) {
					// Each call builds a fresh array, so every page's crop processor gets its own
					// rectangle.
					int cropRect[] = new int[jsonArray.length()];
					try {
						for (int i = 0; i < jsonArray.length(); i++) {
							cropRect[i] = Integer.parseInt(jsonArray
									.getString(i));
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						// A single bad entry discards the whole rectangle instead of cropping with
						// partly filled values.
						return currentOptions;
					}
					// Repeats every setting of displayOptions and adds only the crop
					// post-processor, so pages with and without posinfo differ in that one step.
					currentOptions = new DisplayImageOptions.Builder()
							.postProcessor(
									new CropBitmapProcessor(this,
											cropRect))
							.resetViewBeforeLoading(true).cacheOnDisk(true)
							.cacheInMemory(true)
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

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, so the cast and removal match what
		// was added there.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// One extra slot is kept for the closing page from createMoreView: five beans give a count
		// of 6, and position 5 is that page. A null list gives 0, so not even the extra page is
		// shown.
		return pages == null ? 0 : pages.size() + 1;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged
		// instead of keeping old views.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, int position) {

		View view = null;
		// A position equal to the list size is the extra slot counted in getCount; every lower
		// position maps straight to a list index.
		if (position == pages.size()) {
			view = lockScreen.createMoreView();
		} else {

			NewsBean_LockPage bean = pages.get(position);

			// Theme 3 gets news_view3, whose background and bottom gray views are hidden here and
			// handed to ViewRevealListener with the image. Every other theme takes the branch
			// below.
			if (bean.getNews_theme() == 3) {
				switch (bean.getNews_theme()) {
				default:
					view = View.inflate(context, R.layout.news_view3, null);
					break;
				}
				view.findViewById(R.id.newsview).setVisibility(View.VISIBLE);
				TextView title = (TextView) view
						.findViewById(R.id.new_title);
				title.setVisibility(View.VISIBLE);
				TextView content = (TextView) view
						.findViewById(R.id.new_content);
				TextView time = (TextView) view.findViewById(R.id.new_time);
				ImageView pic = (ImageView) view.findViewById(R.id.new_pic);
				View newsBg = view.findViewById(R.id.lock_newsbg);
				View partgray = view.findViewById(R.id.lock_partgray_bottom);

				ImageView biaoqian = (ImageView) view
						.findViewById(R.id.new_biaoqian);
				// equals is called on the type, so each bean needs a non-null news type. Each of
				// the eight known category labels picks its own badge drawable, and any other
				// value gets news_qita.
				if (bean.getNews_type().equals("国内")) {// 1.国内
					biaoqian.setBackgroundResource(R.drawable.news_guonei);
				} else if (bean.getNews_type().equals("科技")) {// 2.科技
					biaoqian.setBackgroundResource(R.drawable.news_keji);
				} else if (bean.getNews_type().equals("国际")) {// 3.国际
					biaoqian.setBackgroundResource(R.drawable.news_guoji);
				} else if (bean.getNews_type().equals("经济")) {// 4.经济
					biaoqian.setBackgroundResource(R.drawable.news_jingji);
				} else if (bean.getNews_type().equals("体育")) {// 5.体育
					biaoqian.setBackgroundResource(R.drawable.news_tiyu);
				} else if (bean.getNews_type().equals("娱乐")) {// 6.娱乐
					biaoqian.setBackgroundResource(R.drawable.news_yule);
				} else if (bean.getNews_type().equals("生活")) {// 7.生活
					biaoqian.setBackgroundResource(R.drawable.news_shenghuo);
				} else if (bean.getNews_type().equals("搞笑")) {// 8.搞笑
					biaoqian.setBackgroundResource(R.drawable.news_gaoxiao);
				} else {// 9.其它
					biaoqian.setBackgroundResource(R.drawable.news_qita);
				}

				// INVISIBLE rather than GONE keeps the space of these views in the layout while
				// they are hidden.
				partgray.setVisibility(View.INVISIBLE);
				newsBg.setVisibility(View.INVISIBLE);
				title.setText(CommonUtils.normalizePunctuation(bean
						.getNews_title()));
				content.setText(CommonUtils.normalizePunctuation(bean
						.getNews_content()));
				// The upload time must be a decimal string that fits a long. Anything else throws
				// NumberFormatException out of instantiateItem, and the page is never added to the
				// container.
				time.setText(TimeFormatter.formatRelativeTime(context,
						Long.parseLong(bean.getNews_uploadtime())));

				// The callback carries only this adapter, and requestDrawable receives it along
				// with the source icon value.
				LockPageFetchCallback iconCallback = new LockPageFetchCallback(
						this);
				imageHelper.requestDrawable(context,
						bean.getNews_source_icon(), iconCallback);

				/** 设置图片显示的options */
				DisplayImageOptions currentOptions = parseDisplayOptions(bean
						.getPosinfo());

				// Options parsed from posinfo are used when present; otherwise the shared
				// displayOptions apply.
				ImageLoader.getInstance().displayImage(bean.getBig_img(),
						pic,
						currentOptions == null ? displayOptions
								: currentOptions,
						new ViewRevealListener(this, pic,
								partgray, newsBg));

				// The bean is stored as the view's tag, so it can be read back from the page view.
				view.setTag(bean);
				// requireNonNull throws NullPointerException while the page is being built if the
				// adapter has no controller. This branch routes the tap to NewsReadAction, and the
				// branch below uses LockPageActionListener.
				view.setOnTouchListener(new DoubleTapTouchListener(
						Objects.requireNonNull(lockScreen),
						new NewsReadAction(this, bean)));
			} else {
				// Themes 0 and 1 and any unknown theme share news_view; only theme 2 uses
				// news_view2. For example, theme 7 falls to default and gets news_view.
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
				TextView title = (TextView) view
						.findViewById(R.id.new_title);
				title.setVisibility(View.VISIBLE);
				TextView content = (TextView) view
						.findViewById(R.id.new_content);
				TextView time = (TextView) view.findViewById(R.id.new_time);
				ImageView pic = (ImageView) view.findViewById(R.id.new_pic);

				ImageView biaoqian = (ImageView) view
						.findViewById(R.id.new_biaoqian);
				if (bean.getNews_type().equals("国内")) {// 1.国内
					biaoqian.setBackgroundResource(R.drawable.news_guonei);
				} else if (bean.getNews_type().equals("科技")) {// 2.科技
					biaoqian.setBackgroundResource(R.drawable.news_keji);
				} else if (bean.getNews_type().equals("国际")) {// 3.国际
					biaoqian.setBackgroundResource(R.drawable.news_guoji);
				} else if (bean.getNews_type().equals("经济")) {// 4.经济
					biaoqian.setBackgroundResource(R.drawable.news_jingji);
				} else if (bean.getNews_type().equals("体育")) {// 5.体育
					biaoqian.setBackgroundResource(R.drawable.news_tiyu);
				} else if (bean.getNews_type().equals("娱乐")) {// 6.娱乐
					biaoqian.setBackgroundResource(R.drawable.news_yule);
				} else if (bean.getNews_type().equals("生活")) {// 7.生活
					biaoqian.setBackgroundResource(R.drawable.news_shenghuo);
				} else if (bean.getNews_type().equals("搞笑")) {// 8.搞笑
					biaoqian.setBackgroundResource(R.drawable.news_gaoxiao);
				} else {// 9.其它
					biaoqian.setBackgroundResource(R.drawable.news_qita);
				}

				title.setText(CommonUtils.normalizePunctuation(bean
						.getNews_title()));
				content.setText(CommonUtils.normalizePunctuation(bean
						.getNews_content()));
				time.setText(TimeFormatter.formatRelativeTime(context,
						Long.parseLong(bean.getNews_uploadtime())));

				// Same icon request as the theme 3 branch, but with LockPageAdapterCallback as the
				// callback.
				LockPageAdapterCallback iconCallback = new LockPageAdapterCallback(
						this);
				imageHelper.requestDrawable(context,
						bean.getNews_source_icon(), iconCallback);

				/** 设置图片显示的options */
				DisplayImageOptions currentOptions = parseDisplayOptions(bean
						.getPosinfo());

				// Only the picture is passed on, since this branch looks up no background or gray
				// views. LockImageLoadingListener makes the picture visible when loading
				// completes.
				ImageLoader.getInstance().displayImage(bean.getBig_img(),
						pic,
						currentOptions == null ? displayOptions
								: currentOptions,
						new LockImageLoadingListener(this, pic));

				view.setTag(bean);
				view.setOnTouchListener(new DoubleTapTouchListener(
						Objects.requireNonNull(lockScreen),
						new LockPageActionListener(this, bean)));
			}

		}
		// The page attaches itself to the container here, and the returned view is the key later
		// passed to isViewFromObject and destroyItem.
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The keys are the page views themselves, so comparing with equals matches each view to
		// its own key.
		return view.equals(object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}
}
