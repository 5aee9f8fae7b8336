/*
 * Shows wallpaper thumbnails in a three-column grid. Each path is either the name
 * "lock_default_bg", which maps to a drawable, or an asset name decoded from
 * "wallpager/<name>.jpg". Decoded bitmaps are cached by path. Each cell also shows a mark when its
 * path equals the wallpaper id saved in NewsPrefs.
 */
package com.allerex.screenlock.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allerex.screenlock.R;
import com.allerex.screenlock.download.CommonUtils;
import com.allerex.screenlock.download.NewsPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.WeakHashMap;

public final class WallpaperGridAdapter extends BaseAdapter {
    private List<String> paths;
    private Context context;
    /**
     * Keys are held weakly and bitmaps softly, so an entry can vanish or return null after a
     * collection; getView then decodes the file again.
     */
    private WeakHashMap<String, SoftReference<Bitmap>> bitmapCache;
    AssetManager assets;

    private int itemHeight;

    public WallpaperGridAdapter(Context context, List<String> paths) {
        this.paths = paths;
        this.context = context;

        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        final int screenW = metric.widthPixels;
        // 三列，按 204x320 的比例计算每项高度
        float itemWidth = (screenW - 100) * 1.0F / 3.0F;
        // That width scaled by 320/204 gives 512.42, truncated to a 512 px row height.
        itemHeight = (int) (itemWidth / 204.0F * 320.0F);

        bitmapCache = new WeakHashMap<String, SoftReference<Bitmap>>();

        assets = this.context.getAssets();
    }

    @Override
    public final int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public final Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        WallpaperViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new WallpaperViewHolder(this);
            convertView = View.inflate(context, R.layout.lock_wallbgs_item_new,
                    null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image0);
            viewHolder.pressImage = (ImageView) convertView.findViewById(R.id.image_press0);

            viewHolder.selectedMark = (ImageView) convertView.findViewById(R.id.wallpaper_selected);

            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rl_wall0);

            // The height never changes, so it is set only when a cell is inflated, and recycled
            // cells keep it.
            AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
            viewHolder.container.setLayoutParams(p);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WallpaperViewHolder) convertView.getTag();
        }

        String imgPath = paths.get(position);
        if ("lock_default_bg".equals(imgPath)) {
            // 设置默认壁纸图片
            viewHolder.image.setImageResource(R.drawable.lock_default_bg);
        } else {
            InputStream input = null;
            try {
                // If the asset cannot be opened, input stays null; decodeStream then returns null,
                // and the cell shows no bitmap.
                input = assets.open("wallpager/" + imgPath + ".jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }

            Bitmap bmp = null;
            // containsKey can be true while get() returns null because the soft reference has been
            // cleared, and that case falls through to decoding.
            if (bitmapCache.containsKey(imgPath)) {
                bmp = bitmapCache.get(imgPath).get();
            }

            if (bmp == null) {
                try {
                    // Default Options decode at full size with no sampling.
                    bmp = BitmapFactory.decodeStream(input, null, new BitmapFactory.Options());

                    // 保存到软引用
                    bitmapCache.put(imgPath, new SoftReference<Bitmap>(bmp));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            CommonUtils.closeQuietly(input);

            viewHolder.image.setImageBitmap(bmp);
        }
        // The tag is set to the path on every cell, including the default one.
        viewHolder.image.setTag(paths.get(position));

        // The saved id is read again for every cell the grid draws.
        final String selectedPager = NewsPrefs.getWallPagerId(context);
        // Both visibilities are set because a recycled cell could still show the mark of its
        // previous item.
        viewHolder.selectedMark.setVisibility((selectedPager.equals(paths.get(position))) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
