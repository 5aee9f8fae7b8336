/*
 * Holds one wallpaper grid cell's views, filled by WallpaperGridAdapter.getView after construction
 * and kept as the cell's tag for reuse.
 */
package com.allerex.screenlock.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class WallpaperViewHolder {
    public WallpaperViewHolder(WallpaperGridAdapter wallpaperAdapter) {
        owner = wallpaperAdapter;
    }

    final WallpaperGridAdapter owner;

    ImageView image;
    ImageView pressImage;
    ImageView selectedMark;
    RelativeLayout container;
}
