/*
 * Shows the grade kept under the "zh_exam_grade" preference. When the submit button is tapped, it
 * posts that grade, the saved token and the app version code to the exam-score endpoint. A loading
 * dialog is shown while the request runs. On code 200 the server message is toasted and the record
 * screen replaces this one; otherwise the message or a network-error toast is shown and the user
 * stays here.
 */
package com.cysanex.exam2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivolia.leigo.chinajtxx.MyApp;
import cn.brivolia.leigo.chinajtxx.R;
import cn.brivolia.leigo.chinajtxx.UrlUntils;
import cn.brivolia.leigo.util.APKVersionCodeUtils;
import cn.brivolia.leigo.util.SPUtil;
import cn.brivolia.leigo.util.Xml_Operate_well;
import cn.dranora.commonlibrary.dialog.LoadingDialog;
import cn.dranora.commonlibrary.utils.LogUtils;
import cn.dranora.commonlibrary.utils.NetUtils;
import cn.dranora.commonlibrary.utils.ToastUtils;

import com.cysanex.exam2.util.FileUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SubmitwellActivity extends Activity {
	private TextView well;
	private Button submit;
	private Xml_Operate_well Xml_Operate_well;
	private FileUtil fu;
	private MyApp myApp;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_well);

		well = (TextView) findViewById(R.id.well);
		submit = (Button) findViewById(R.id.submit);
		Xml_Operate_well = new Xml_Operate_well(this);
		Xml_Operate_well.ReadXml();
		Xml_Operate_well.getWell();
		// The text shown comes from the preference, and getpost later sends the same value, so the
		// user submits exactly what is displayed.
		well.setText(SPUtil.getString(SubmitwellActivity.this,
				"zh_exam_grade"));

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getpost();
			}
		});
		MyApp.getInstance().addActivity(this);
	}

	/**
	 * 提交成绩
	 */
	public void getpost() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", SPUtil.getString(SubmitwellActivity.this, "token"));
		// The version code is sent as a decimal string, so 12 becomes "12".
		params.put("version_id", String.valueOf(APKVersionCodeUtils.getVersionCode(this)));		
		params.put("score",SPUtil.getString(SubmitwellActivity.this, "zh_exam_grade"));
		params.put("exam_rand","2356984230");
		NetUtils.getDataFromServerByJson(SubmitwellActivity.this,
				UrlUntils.ExamScore, params, new StringCallback() {

					@Override
					public void onBefore(Request request, int id) {
						super.onBefore(request, id);
						// The dialog is created once and reused, so repeated submits show the same
						// instance.
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(
									SubmitwellActivity.this);
						}
						loadingDialog.show();
						loadingDialog.setLoadingText("下载中");
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						LogUtils.showLog("题库失败>>" + e.getMessage());
						ToastUtils.showNetErrorToast(SubmitwellActivity.this);
						loadingDialog.dismiss();
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.showLog("题库成功>>" + response);

						try {
							JSONObject json = new JSONObject(response);
							// optInt returns 0 when "code" is absent or not a number, so such
							// replies take the else branch.
							int code = json.optInt("code");
							String message = json.optString("message");							
							if (code == 200) {
								Toast.makeText(SubmitwellActivity.this, message,
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(SubmitwellActivity.this,ZhdetailsRecordActivity.class);
								startActivity(intent);
								// Closing this screen after opening the record list means going
								// back does not lead to the submitted form.
								finish();																
							} else {
								ToastUtils.showToast(SubmitwellActivity.this,
										json.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showNetErrorToast(SubmitwellActivity.this);
						} finally {
							// The finally block dismisses the dialog after success, a server error
							// or unparsable JSON alike.
							if (loadingDialog != null)
								loadingDialog.dismiss();
						}
					}
				});
	}
	/**
	 * The public View-parameter signature lets a layout's android:onClick attribute call this.
	 */
	public void toBack(View v) {
		finish();
	}
}
