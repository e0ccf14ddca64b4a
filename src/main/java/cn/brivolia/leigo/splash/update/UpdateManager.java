/*
 * checkUpdate reads version.xml and asks the user. On consent, download runs on a background
 * thread, writes update.apk into the external cache (or the internal cache when there is none),
 * and posts progress, success or failure back to the main thread through one Handler. Success
 * dismisses the progress dialog and opens the installer through a FileProvider URI; an exception
 * dismisses it and shows a toast.
 */
package cn.brivolia.leigo.splash.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.brivolia.leigo.util.Xml_Operate_version;

/**
 * Offers the update described in version.xml (written by StartActivity), downloads apk_url with a
 * progress dialog into the app's cache and hands the file to the package installer.
 */
public class UpdateManager {
	private Context mContext;
	private Xml_Operate_version xml_Operate_version;
	private ProgressDialog progressDialog;
	/**
	 * Bound to the main looper, so the runnables posted from the download thread run where the
	 * dialogs may be touched.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.mContext = context;
		xml_Operate_version = new Xml_Operate_version(context);
	}

	public void checkUpdate() {
		// This has to run before the getters, which otherwise return empty strings.
		xml_Operate_version.ReadXml();
		new AlertDialog.Builder(mContext)
				.setTitle("发现新版本 " + xml_Operate_version.getVersion_id())
				.setMessage(xml_Operate_version.getUpgrade_point())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						download(xml_Operate_version.getApk_url());
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	private void download(final String apkUrl) {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载");
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);
		progressDialog.show();
		// getExternalCacheDir can return null when external storage is unavailable, hence the
		// fallback to the internal cache.
		File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
		final File apkFile = new File(dir, "update.apk");
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					// This is -1 when the server sends no length; then no progress is posted and
					// the bar stays at 0 until the download ends.
					int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apkFile);
					byte[] buffer = new byte[8192];
					int count = 0;
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
						count += read;
						if (length > 0) {
							// The long arithmetic keeps count * 100 from overflowing an int; for
							// example, 5,000,000 of 20,000,000 bytes gives 25.
							final int percent = (int) (count * 100L / length);
							handler.post(new Runnable() {
								@Override
								public void run() {
									progressDialog.setProgress(percent);
								}
							});
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							install(apkFile);
						}
					});
				} catch (Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	private void install(File apkFile) {
		// The authority has to match a FileProvider declared as package name plus ".fileprovider",
		// and the read grant flag lets the installer open the file.
		Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(intent);
	}
}
