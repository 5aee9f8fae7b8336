/*
 * Full-screen pager over the same wallpaper names as the grid. Each page is a new center-cropped
 * ImageView: the default name loads a drawable, and other names are decoded from
 * "wallpager/<name>.jpg" in the assets. Decoded bitmaps are cached by name, with weak keys and
 * soft values. The ImageView is added to the container and returned as the page key.
 */
package com.allerex.screenlock.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allerex.screenlock.R;
import com.allerex.screenlock.download.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.WeakHashMap;

public final class WallpaperPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> paths;
    private WeakHashMap<String, SoftReference<Bitmap>> bitmapCache;
    AssetManager assets;

    public WallpaperPagerAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
        assets = context.getAssets();
        bitmapCache = new WeakHashMap<String, SoftReference<Bitmap>>();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object item) {
        container.removeView((View) item);
    }

    @Override
    public final int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the page and cuts off whatever overflows, so the aspect ratio is kept.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        String imgPath = paths.get(position);
        if ("lock_default_bg".equals(imgPath)) {
            // 设置默认壁纸图片
            imageView.setImageResource(R.drawable.lock_default_bg);
        } else {
            InputStream input = null;
            try {
                // If the open fails, input stays null, and decodeStream returns null for it, so
                // the page shows no bitmap.
                input = assets.open("wallpager/" + imgPath + ".jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }

            Bitmap bmp = null;
            // A cleared soft reference returns null here and leads to a fresh decode below.
            if (bitmapCache.containsKey(imgPath)) {
                bmp = bitmapCache.get(imgPath).get();
            }

            // The stream is opened even on a cache hit, and is closed below once the bitmap is known.
            if (bmp == null) {
                try {
                    bmp = BitmapFactory.decodeStream(input, null, new BitmapFactory.Options());

                    // 保存到软引用
                    bitmapCache.put(imgPath, new SoftReference<Bitmap>(bmp));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            CommonUtils.closeQuietly(input);

            imageView.setImageBitmap(bmp);
        }

        // The view must be in the container before it is returned, for isViewFromObject to match
        // it.
        container.addView(imageView);

        return imageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

}
