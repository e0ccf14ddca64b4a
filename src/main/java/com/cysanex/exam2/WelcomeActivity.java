/*
 * Loading screen for first use: it asks the InitData endpoint, with the saved token and app
 * version code, for the question bank's download address. On code 200, DownloadBankThread copies
 * the file into the app's databases folder as data.db, then updateApp runs WelcomeController and
 * hands over to StartActivity. A network error or unparsable reply shows a network-error toast and
 * closes the screen; a non-200 code only toasts the server message.
 */
package com.cysanex.exam2;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivolia.leigo.chinajtxx.MyApp;
import cn.brivolia.leigo.chinajtxx.R;
import cn.brivolia.leigo.chinajtxx.StartActivity;
import cn.brivolia.leigo.chinajtxx.UrlUntils;
import cn.brivolia.leigo.custom.CustomProgressDialog;
import cn.brivolia.leigo.util.APKVersionCodeUtils;
import cn.brivolia.leigo.util.SPUtil;
import cn.dranora.commonlibrary.utils.LogUtils;
import cn.dranora.commonlibrary.utils.NetUtils;
import cn.dranora.commonlibrary.utils.ToastUtils;

import com.cysanex.exam2.controller.WelcomeController;
import com.cysanex.exam2.util.PackageUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

//新起欢迎页
public class WelcomeActivity extends BaseActivity {

	private int alpha = 255;
	public CustomProgressDialog dialog;
	/**
	 * Bytes written so far by the download thread, reset to zero at the start of each download.
	 */
	int downLoadFileSize;
	/**
	 * Must be set before DownloadBankThread starts, because the thread opens this address;
	 * onResponse assigns it first.
	 */
	String downloadUrl;
	/** Tells the user the bank could not be had and leaves the loading screen. */
	private final Runnable failed = new Runnable() {
		@Override
		public void run() {
			ToastUtils.showNetErrorToast(WelcomeActivity.this);
			finish();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		TextView loadingtv = (TextView) findViewById(R.id.loadingtv);
		ImageView loadingIv = (ImageView) findViewById(R.id.loadingIv);
		final AnimationDrawable mAnimation = (AnimationDrawable) loadingIv
				.getBackground();

		// Posting defers start() until after onCreate has finished and the view is attached.
		loadingIv.post(new Runnable() {
			@Override
			public void run() {
				mAnimation.start();
			}
		});
		loadingtv.setText("您第一次使用，题库拼命加载中..");

		getInfo();

		MyApp.getInstance().addActivity(this);
	}
	
	/**获取题库下载地址
	 * 
	 */
	public void getInfo(){
		Map<String,String> params = new HashMap<String,String>();
		params.put("token", SPUtil.getString(WelcomeActivity.this, "token"));
		params.put("version_id", String.valueOf(APKVersionCodeUtils.getVersionCode(this)));
		NetUtils.getDataFromServerByJson(WelcomeActivity.this, UrlUntils.InitData, params, new StringCallback() {
			
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
			}	

			@Override
			public void onError(Call call, Exception e, int id) {
				LogUtils.showLog("题库失败>>" + e.getMessage());
				ToastUtils.showNetErrorToast(WelcomeActivity.this);
				finish();
			}
			
			@Override
			public void onResponse(String response, int id) {
				LogUtils.showLog("题库成功>>" + response);

				try {
					JSONObject json = new JSONObject(response);					
					int code = json.optInt("code");	
					String message = json.optString("message");	
					if(code == 200){
						JSONObject data = json.optJSONObject("data");  
					   //取url  
						downloadUrl = data.getString("url");
						Log.e("str", downloadUrl);
						// The download runs on its own thread because Android does not allow
						// network reads on the UI thread.
						new DownloadBankThread().start();	
					}else {
						ToastUtils.showToast(WelcomeActivity.this,
								json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					failed.run();
				}	
			}

			
		});
	}

	public void updateApp() {
		Log.v("==updateApp", "updateApp");
		
		new WelcomeController().init(this);
		Intent intent = new Intent(this, StartActivity.class);
		startActivity(intent);
		this.finish();
		System.gc();
	}


	/**
	 * 下载题库数据库
	 */
	private class DownloadBankThread extends Thread {

		@Override
		public void run() {
			try {

				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					ContentValues values = PackageUtil
							.getAppInfo(WelcomeActivity.this);
					String packageName = values.getAsString("packageName");
					// 存放文件路径
					String dataPath = "/data"
							+ Environment.getDataDirectory().getAbsolutePath()
							+ "/" + packageName + "/databases/";

					// 获取文件大小
					URL url = new URL(downloadUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();

					Log.v("===", length + "erty");

					String localDir = dataPath;
					File file = new File(localDir);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					File dbFile = new File(localDir, "data.db");
					Log.v("====we", dbFile + "");
					FileOutputStream fos = new FileOutputStream(dbFile);
					byte[] buffer = new byte[1024];
					downLoadFileSize = 0;
					while (true) {
						// read returns up to 1024 bytes, or -1 at end of stream; for example, a
						// 2500-byte file may take reads of 1024, 1024 and 452 before -1.
						int numread = is.read(buffer);

						if (numread == -1) {
							Log.v("====", "下载完成");
							break;
						}

						fos.write(buffer, 0, numread);
						downLoadFileSize += numread;
						Log.v("====", "=====");
					}
					fos.close();
					// updateApp is called on this worker thread once the file is closed, so it
					// sees the complete database.
					updateApp();

					try {
						is.close();
					} catch (Exception e) {
						Log.e("tag", "error: " + e.getMessage(), e);
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Errors are passed to the UI thread because the toast in failed must be shown
				// there.
				runOnUiThread(failed);
			} catch (IOException e) {
				e.printStackTrace();
				runOnUiThread(failed);
			}
		}
	}

}
