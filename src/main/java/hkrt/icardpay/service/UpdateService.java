package hkrt.icardpay.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import hkrt.icardpay.R;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Tips;

/**
 * 下载新版本：从版本查询保存的地址(app_url)下载安装包，通知栏显示进度，下载完成后打开安装界面。
 * 启动时传入"titleId"：通知栏标题的字符串资源id
 */
public class UpdateService extends Service {

	private static final String APK_TYPE = "application/vnd.android.package-archive";

	private DownloadManager downloadManager;

	/** 正在下载的任务id，-1表示没有 */
	private long downloadId = -1;

	private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast fires for every completed download, so only this service's id is
			// handled.
			if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
				return;
			}
			// Returns null when the download did not succeed, which leads to the failure tip.
			Uri apk = downloadManager.getUriForDownloadedFile(downloadId);
			if (apk != null) {
				// 打开安装界面
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(apk, APK_TYPE);
				// NEW_TASK is needed to start an activity from a Service. The read grant lets the
				// installer open the content URI.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(install);
			} else {
				Tips.tipShort(UpdateService.this, "下载失败");
			}
			// Stops after success and after failure alike, and onDestroy then unregisters the
			// receiver.
			stopSelf();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 已在下载中
		if (downloadId != -1) {
			// A second start during a download is ignored, including its titleId.
			return START_NOT_STICKY;
		}
		String url = SharedPreferencesTool.getString(this, "app_url", "");
		if ("".equals(url)) {
			Tips.tipShort(this, "下载地址为空");
			stopSelf();
			return START_NOT_STICKY;
		}
		// The intent can be null, and the app name is used then.
		int titleId = intent == null ? R.string.app_name : intent.getIntExtra("titleId", R.string.app_name);
		String title = getString(titleId);

		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setDescription("正在下载新版本");
		request.setMimeType(APK_TYPE);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The title also names the saved file.
		request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, title + ".apk");

		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// The download provider, another app, sends the completion broadcast.
		if (Build.VERSION.SDK_INT >= 33) {
			// RECEIVER_EXPORTED exists only from API 33. Older versions take the two-argument
			// call.
			registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(completeReceiver, filter);
		}
		// Assigned before enqueue so the receiver can use it as soon as the id matches.
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		downloadId = downloadManager.enqueue(request);
		Tips.tipShort(this, "开始下载" + title);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// downloadId is set only on the path that registers the receiver. Unregistering a receiver
		// that was never registered throws IllegalArgumentException.
		if (downloadId != -1) {
			unregisterReceiver(completeReceiver);
		}
		super.onDestroy();
	}
}
