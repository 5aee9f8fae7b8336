/*
 * Shows a grid of twelve built-in lock-screen backgrounds, identified by resource-style names, and
 * also lets the user pick an image from the media store instead. onCreate fills bgNames, hands the
 * list to WallpaperGridAdapter and sends grid taps to LockWallBgItemClickListener. The pick button
 * starts an ACTION_PICK request. onActivityResult resolves the returned URI to a file path and
 * starts WallPaperPreview with it. onResume redraws the grid each time the activity returns to the
 * foreground.
 */
package com.allerex.screenlock;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.allerex.screenlock.adapter.WallpaperGridAdapter;
import com.allerex.screenlock.base.BaseActivity;

import java.util.ArrayList;

public class LockWallBgSelectNewActivity extends BaseActivity implements View.OnClickListener {
    private GridView wallpaperGrid;
    /**
     * onActivityResult compares against this code, so results from any other request are ignored.
     */
    private int pickRequestCode = 10002;

    WallpaperGridAdapter bgAdapter;
    ArrayList<String> bgNames = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.BTN_TITLE_back:
                finish();
                break;
            case R.id.tv_2wall_select: {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI)
                        .setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*"), pickRequestCode);
            }
            break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_wallbgs_select_new);
        wallpaperGrid = (GridView) findViewById(R.id.grid_wallpager);
        // Cleared first so the list holds exactly these twelve names, and the adapter receives
        // them in this order.
        bgNames.clear();
        bgNames.add("lock_default_bg");
        bgNames.add("lockbg1");
        bgNames.add("lockbg2");
        bgNames.add("lockbg3");
        bgNames.add("lockbg4");
        bgNames.add("lockbg5");
        bgNames.add("lockbg6");
        bgNames.add("lockbg7");
        bgNames.add("lockbg8");
        bgNames.add("lockbg9");
        bgNames.add("lockbg10");
        bgNames.add("lockbg11");
        bgAdapter = new WallpaperGridAdapter(this, bgNames);
        wallpaperGrid.setOnItemClickListener(new LockWallBgItemClickListener(this));
        wallpaperGrid.setAdapter(bgAdapter);
        findViewById(R.id.BTN_TITLE_back).setOnClickListener(this);
        findViewById(R.id.tv_2wall_select).setOnClickListener(this);
    }

    /**
     * An image picked from the media store opens in the preview's file mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data != null) {
            // Reads the file path from the DATA column of the returned content URI and uses only
            // the first row. Nothing is started if the query gives no cursor or the cursor is
            // empty.
            Cursor cursor = getContentResolver().query(data.getData(),
                    new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    startActivity(new Intent(this, WallPaperPreview.class).putExtra("is_neizhi", false)
                            .putExtra("file_path", cursor.getString(0)));
                }
                // The cursor is closed after its first column has been copied into the intent
                // extra, and also when it had no rows.
                cursor.close();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the grid is redrawn after, for example,
        // coming back from the preview.
        if (bgAdapter != null) {
            bgAdapter.notifyDataSetChanged();
        }
    }
}
