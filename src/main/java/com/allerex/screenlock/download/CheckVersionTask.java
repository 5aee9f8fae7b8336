/*
 * Checks a remote version description off the main thread and then decides, on the main thread,
 * how to tell the user. doInBackground downloads the version.json text. onPostExecute passes that
 * text to UpdateManager.parseVersionInfo, which fills the manager's newVerCode, verName, apkName
 * and descriptions. It then shows an update dialog, starts the download directly, or reports that
 * the app is current. In silent mode a per-version counter kept in NewsPrefs limits how often the
 * prompt appears and picks the text of its cancel button.
 */
package com.allerex.screenlock.download;

import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allerex.screenlock.R;
import com.allerex.screenlock.views.CustomDialogBuilder;

import java.util.List;

final class CheckVersionTask extends AsyncTask<Void, Void, String> {
	final UpdateManager manager;
	/**
	 * When true, failures and "already latest" results stay quiet, and update prompts are
	 * rate-limited per version.
	 */
	final boolean silent;
	final UpdateCallback callback;

	CheckVersionTask(UpdateManager manager, boolean silent,
			UpdateCallback callback) {
		this.manager = manager;
		this.silent = silent;
		this.callback = callback;
	}

	/**
	 * Runs on a worker thread and returns whatever TextDownloader.fetch gives back; an empty or
	 * null result is treated below as a network failure.
	 */
	protected final String doInBackground(Void... args) {

		TextDownloader downloader = new TextDownloader(manager.context,
				AppConfig.buildUpdateUrl(manager.context, "version.json"));

		return downloader.fetch();
	}

	protected final void onPostExecute(String response) {

		// TextUtils.isEmpty covers both null and the empty string, so either one lands in the
		// no-network branch.
		if (!TextUtils.isEmpty(response)) {
			boolean result = manager.parseVersionInfo(response, UpdateManager
					.getVersionCode(manager.context));

			if (result) {
				// The counter is reset and the name stored only when updateNewVersionCode reports
				// a change, so a version already seen keeps its count across checks.
				if (NewsPrefs.updateNewVersionCode(manager.context,
						manager.newVerCode)) {
					NewsPrefs.setNewVersionName(manager.context,
							manager.verName);
					NewsPrefs.setNewVersionTimes(manager.context, 0);
				}

				int times = NewsPrefs.getNewVersionTimes(manager.context);

				// Silent checks prompt at most three times per version: counts 0 and 1 use the
				// "not now" text, count 2 uses the "don't remind" text, and from 3 on nothing is
				// shown. Non-silent checks always prompt.
				if (!silent || times < 3) {
					String cancelTxt;
					if (silent) {
						if (times < 2) {
							cancelTxt = manager.context
									.getString(R.string.notwant_update);
						} else {
							cancelTxt = manager.context
									.getString(R.string.notip_forever);
						}
						// The counter advances when the prompt is built, before the user picks a
						// button.
						NewsPrefs.setNewVersionTimes(manager.context, times+1);
					} else {
						cancelTxt = manager.context
								.getString(R.string.jjlock_cancel);
					}

					// The dialog is shown only when the caller said it runs inside an activity;
					// otherwise the download starts without asking.
					if (manager.inActivity) {
						StringBuffer sb = new StringBuffer();
						List<String> ds = manager.descriptions;
						// Joins description lines with newlines, e.g. ["a","b"] becomes "a\nb"; an
						// empty list gives an empty message.
						if (ds != null && ds.size() > 0) {
							for (int i = 0; i < ds.size(); i++) {
								if (i > 0) {
									sb.append("\n");
								}
								sb.append(ds.get(i));
							}
						}
						Dialog alertDialog = new CustomDialogBuilder(manager.context)
								.setTitle(manager.context.getString(R.string.update_software))
								.setMessage(sb.toString())
								.setPositiveButton(manager.context.getString(R.string.haha_update),
										new StartDownloadListener(manager))
								.setNegativeButton(cancelTxt, new DismissListener(manager)).create();
						// Styling looks views up by id in the shown window, so it must come after
						// show(). Any failed lookup is only logged, and the dialog stays visible
						// with its default look.
						try {
							alertDialog.show();
							TextView msg = (TextView) alertDialog.getWindow()
									.findViewById(R.id.message);
							msg.setGravity(Gravity.LEFT
									| Gravity.CENTER_VERTICAL);
							msg.setTextColor(manager.context.getResources()
									.getColor(R.color.color_update_message));
							msg.setTextSize(15);

							alertDialog.getWindow()
									.findViewById(R.id.topPanel)
									.setVisibility(View.VISIBLE);

							alertDialog
									.getWindow()
									.findViewById(R.id.topPanel)
									.setBackgroundColor(
											manager.context
													.getResources()
													.getColor(
															R.color.transparent));

							alertDialog.getWindow().findViewById(R.id.alertTitle)
									.setVisibility(View.VISIBLE);

							alertDialog.getWindow().findViewById(R.id.title_line)
									.setVisibility(View.VISIBLE);

							alertDialog
									.getWindow()
									.findViewById(R.id.parentPanel)
									.setPadding(0, 0, 0,
											DensityUtils.dpToPx(manager.context, 9));

							int padding = DensityUtils.dpToPx(manager.context, 15);
							alertDialog.getWindow().findViewById(R.id.scrollView)
									.setPadding(padding, padding, padding, padding);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						manager.startDownload(manager.context);
					}

				}

			} else {
				// An up-to-date or unparsable reply is reported only when the user started the
				// check.
				if (!silent) {
					if (manager.inActivity) {
						String updateVerName = UpdateManager
								.getVersionName(manager.context);
						StringBuffer mDialogMsg = new StringBuffer();
						mDialogMsg
								.append(manager.context
										.getString(R.string.current_version))
								.append(updateVerName);
						mDialogMsg
								.append(",\n")
								.append(manager.context
										.getString(R.string.have_lastestversion));
						new CustomDialogBuilder(manager.context)
								.setTitle(manager.context.getString(R.string.update_software))
								.setMessage(mDialogMsg.toString())
								.setPositiveButton(manager.context.getString(R.string.jjlock_ok),
										new NoOpClickListener(manager)).create().show();
					} else {

						Toast.makeText(manager.context,
								R.string.have_lastestversion,
								Toast.LENGTH_LONG).show();
					}

				}

			}
		} else {
			if (!silent) {
				Toast.makeText(manager.context, R.string.str_net_not_connect,
						Toast.LENGTH_LONG).show();
			}

		}

	}

	protected final void onPreExecute() {
		if (silent) {
			return;
		}
		if (manager.showCheckingToast) {
			Toast.makeText(manager.context,
					manager.context.getString(R.string.checkversion),
					Toast.LENGTH_LONG).show();
		}
	}

}
