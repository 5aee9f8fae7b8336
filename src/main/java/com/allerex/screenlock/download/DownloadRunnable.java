/*
 * Downloads the update package on a background thread into a folder on external storage, and
 * resumes a partial temp file when it can. It first checks that storage is mounted and that more
 * than 3 MB is free. If the final file already exists, it goes straight to install. Otherwise it
 * sends a ranged or full GET, writes into "<name>_tmp" and renames that file when the stream ends.
 * Results go to the manager's downloadHandler as message codes so that UI work runs on the
 * handler's thread. The loop also stops when the static downloadCancelled flag is set.
 */
package com.allerex.screenlock.download;

import android.os.Environment;
import android.os.Message;
import android.os.StatFs;

import com.allerex.screenlock.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

final class DownloadRunnable implements Runnable {

	final UpdateManager manager;

	DownloadRunnable(UpdateManager manager) {
		this.manager = manager;
	}

	public final void run() {
		try {
			String apkUrl = AppConfig.buildUpdateUrl(manager.context, manager.apkName);

			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 对话框只能在主线程显示
				manager.downloadHandler.sendEmptyMessage(4);
				return;
			}
			File sdcard_path = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcard_path.getPath());
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getAvailableBlocks();
			// Free bytes are converted to whole megabytes by integer division, e.g. 3.9 MB becomes
			// 3 and fails the check below.
			long availableSpare = (blockCount * blockSize) / 1024 / 1024;
			boolean enoughSpace = true;
			if (availableSpare > 3) {
				enoughSpace = true;
			} else {
				enoughSpace = false;
			}

			if (!enoughSpace) {
				Message message = manager.downloadHandler.obtainMessage(3);
				message.obj = manager.context
						.getString(R.string.str_toast_no_enough_space);
				manager.downloadHandler.sendMessage(message);
				return;
			}

			final String fileBasePath = Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/allerex/lockhead/";
			final File fileBase = new File(fileBasePath);
			if (!fileBase.exists()) {
				fileBase.mkdirs();
			}
			final String fileName = UpdateManager.getApkFileName(apkUrl,
					manager.verName);
			final File file = new File(fileBasePath, fileName);
			final File tmpFile = new File(fileBasePath, fileName + "_tmp");
			if (file.exists()) {

				manager.downloadHandler.sendEmptyMessage(2);
				return;
			}

			final HttpClient client = manager.createHttpClient();
			final HttpGet get = new HttpGet(apkUrl);
			HttpResponse response;
			InputStream stream;

			long exist = -1;
			long end = -1;
			// Resumes only if the temp file holds data and the stored package name matches this
			// file name, so partial data from a different version is not continued.
			if (tmpFile.exists() && tmpFile.length() > 0) {
				exist = tmpFile.length();

				String lastApkName = NewsPrefs.getApkName(manager.context);

				if (lastApkName != null && lastApkName.equals(fileName)) {
					long apkSize = NewsPrefs.getApkSize(manager.context);
					// A stored size of zero or less leaves end at -1, which turns resuming off.
					if (apkSize <= 0) {
						apkSize = -1;
					}
					end = apkSize;
				}
			}

			if ((exist != -1) && (end != -1)) {
				// 断点续传
				get.setHeader("Range", "bytes=" + exist + "-" + end);
			} else {
				// Full download: the temp file starts empty and writing begins at offset 0.
				tmpFile.delete();
				tmpFile.createNewFile();
				exist = 0;
			}

			final RandomAccessFile outputStream = new RandomAccessFile(
					tmpFile, "rw");

			outputStream.seek(exist > 0 ? exist : 0);
			if (exist > 0) {
				// Shows the resumed progress at once, e.g. 2 MB on disk of 4 MB total gives 50.
				UpdateManager.downloadProgress = (int) (((float) exist) / end * 100);
				manager.downloadHandler.sendEmptyMessage(1);
			}

			response = client.execute(get);
			int status = response.getStatusLine().getStatusCode();
			if (status != 206) {
				// 不是续传的回复，临时文件从头写
				exist = 0;
				outputStream.setLength(0);
			}
			if (status != 200 && status != 206) {
				// 出错的回复不能存成安装包
				outputStream.close();
				throw new IOException("HTTP " + status);
			}
			stream = response.getEntity().getContent();
			// 获取文件大小
			final long fileSize = response.getEntity().getContentLength()
					+ (exist > 0 ? exist : 0);
			// A 206 body covers only the remaining range, so the bytes already on disk were added
			// back to get the total. Name and size are saved for the next resume check.
			NewsPrefs.setApkSize(manager.context, fileSize > 0 ? fileSize : 0L);
			NewsPrefs.setApkName(manager.context, fileName);

			int downloadBytes = (int) (exist <= 0 ? 0 : exist);
			int readSize = 0;
			byte buf[] = new byte[8192];
			do {
				readSize = stream.read(buf);
				downloadBytes += readSize;// 时时获取下载到的大小
				/**
				 * 每次增张5%
				 */
				int progress = (int) ((((float) downloadBytes) / fileSize) * 100);
				// Notifies while the stored progress is 0, and after that whenever progress grows
				// by 5 points or more, e.g. 5, 10, 15.
				if (UpdateManager.downloadProgress == 0
						|| progress - UpdateManager.downloadProgress >= 5) {
					UpdateManager.downloadProgress = progress;
					manager.downloadHandler.sendEmptyMessage(1);// 通知handler去更新视图组件
				}
				// At end of stream the temp file takes the final name, and the install message is
				// sent only if the rename succeeds.
				if (readSize <= 0) {
					if (tmpFile.renameTo(file)) {
						manager.downloadHandler.sendEmptyMessage(2);
					}
					break;
				}
				outputStream.write(buf, 0, readSize);
			} while (!UpdateManager.downloadCancelled);
			outputStream.close();
			stream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
			// I/O failures, including the non-success HTTP status thrown above, reach the handler
			// as code 3 with a failure text.
			Message message = manager.downloadHandler.obtainMessage(3);
			message.obj = manager.context.getString(R.string.download_fail);
			manager.downloadHandler.sendMessage(message);
		}

	}
}
