/*
 * Clears cached news images off the UI thread. A toast announces the start. The background step
 * deletes the on-disk image cache directory, empties the image loader's memory cache and
 * broadcasts a clear-memory action. A second toast then reports that the work is done.
 */
package com.allerex.screenlock;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.allerex.screenlock.download.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

final class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {
    final SettingActivity activity;

    ClearCacheTask(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        CommonUtils.deleteRecursively(CommonUtils.getImageCacheDir(activity));
        ImageLoader.getInstance().clearMemoryCache();
        activity.sendBroadcast(new Intent("jjlock_clear_memory_cache"));
        // Always true; onPostExecute does not read the value.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        Toast.makeText(activity, R.string.cache_delete_finish, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        Toast.makeText(activity, R.string.str_clear_cache_doing, Toast.LENGTH_LONG).show();
    }
}
