/*
 * Password change screen: touching the save area posts the token stored at login, the app version
 * code and the typed new password to the server. On a 200 reply it closes itself, calls stop on
 * the LogcatHelper instance, clears every preference and opens the login screen, so the user must
 * sign in again with the new password. Any other code shows the server's message and keeps the
 * screen open. Touching the back area just finishes the activity. A single loading dialog is
 * created on the first request and reused for later ones.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.brivolia.leigo.util.APKVersionCodeUtils;
import cn.brivolia.leigo.util.SPUtil;
import cn.dranora.commonlibrary.dialog.LoadingDialog;
import cn.dranora.commonlibrary.utils.LogUtils;
import cn.dranora.commonlibrary.utils.NetUtils;
import cn.dranora.commonlibrary.utils.ToastUtils;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MimaupdateActivity extends Activity {
    private EditText update_mima;
    private LinearLayout save, goback;
    private LoadingDialog loadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_mima);
        update_mima = (EditText) findViewById(R.id.update_mima);
        save = (LinearLayout) findViewById(R.id.save);
        goback = (LinearLayout) findViewById(R.id.goback);
        save.setOnTouchListener(touchlistener);
        goback.setOnTouchListener(touchlistenerback);
        MyApp.getInstance().addActivity(this);

    }


    /**
     * Closes the screen on a touch event; returning false leaves the event to the view.
     */
    public View.OnTouchListener touchlistenerback = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            finish();
            return false;
        }
    };


    /**
     * Sends the request directly from the touch listener; the new password goes out exactly as
     * typed, with no empty or length check here.
     */
    public View.OnTouchListener touchlistener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            HashMap<String, String> params = new HashMap<>();
            // The token is the value MainActivity stores under "token" after a successful login.
            params.put("token", SPUtil.getString(MimaupdateActivity.this, "token"));
            params.put("version_id", String.valueOf(APKVersionCodeUtils.getVersionCode(MimaupdateActivity.this)));
            params.put("newpwd", update_mima.getText().toString());

            NetUtils.getDataFromServerByJson(MimaupdateActivity.this, UrlUntils.Per, params, new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // Created once and kept, so onError and onResponse, which run after onBefore,
                    // always have a dialog to dismiss.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(MimaupdateActivity.this);
                    }
                    loadingDialog.show();
                    loadingDialog.setLoadingText("加载中");
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtils.showLog("修改密码失败>>" + e.getMessage());

                    ToastUtils.showNetErrorToast(MimaupdateActivity.this);
                    loadingDialog.dismiss();


                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.showLog("修改密码成功>>" + response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        int code = obj.optInt("code");
                        obj.optString("message");
                        // finish() only marks the activity for closing, so the clear, the toast
                        // and the start of the login screen below still run. Clearing the
                        // preferences removes the token and every other value the login screen
                        // stored.
                        if (code == 200) {
                            finish();
                            LogcatHelper.getInstance(MimaupdateActivity.this).stop();
                            SPUtil.clear(MimaupdateActivity.this);
                            Toast.makeText(MimaupdateActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.setClass(MimaupdateActivity.this, MainActivity.class);
                            startActivity(intent);

                        } else {

                            ToastUtils.showToast(MimaupdateActivity.this, obj.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            });
            // Returning false means the touch is not consumed.
            return false;
        }
    };


}
