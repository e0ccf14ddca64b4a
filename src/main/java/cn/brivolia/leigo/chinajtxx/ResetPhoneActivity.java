/*
 * Lets a user set a new password. The submit handler validates the two entry fields, and only then
 * does getpostsubmit post the new value to the password-reset endpoint, together with the stored
 * token, the id card number and the app version code. The server's JSON reply decides the outcome.
 * Code 200 shows the returned message, opens MainActivity and closes this screen. Any other code
 * only shows the message, and network or parse failures show a network error toast while the
 * screen stays open.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.brivolia.leigo.util.APKVersionCodeUtils;
import cn.brivolia.leigo.util.SPUtil;
import cn.dranora.commonlibrary.utils.LogUtils;
import cn.dranora.commonlibrary.utils.NetUtils;
import cn.dranora.commonlibrary.utils.ToastUtils;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPhoneActivity extends Activity {

    private EditText ed_pw1;
    private EditText ed_pw2;
    private Button submit;
    private LinearLayout goback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_main);
        MyApp.getInstance().addActivity(this);
        ed_pw1 = (EditText) findViewById(R.id.ed_pw1);
        ed_pw2 = (EditText) findViewById(R.id.ed_pw2);
        submit = (Button) findViewById(R.id.submit);
        goback = (LinearLayout) findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order empty, length, equality, so only the first failing
                // rule is reported. For example, "12345" typed twice gives the too-short toast.
                // "123456" and "123457" pass the length check and give the mismatch toast.
                if (!ed_pw1.getText().toString().equals("")
                        && !ed_pw2.getText().toString().equals("")) {
                    // Both fields are checked for length, though after the equality test below
                    // only one value is sent.
                    if (ed_pw1.getText().toString().length() >= 6
                            && ed_pw2.getText().toString().length() >= 6) {
                        // The request is sent only when both texts are equal, which is why
                        // getpostsubmit reads just ed_pw1.
                        if (ed_pw1.getText().toString().equals(ed_pw2.getText().toString())) {
                            getpostsubmit();
                        } else {
                            Toast.makeText(ResetPhoneActivity.this, "两次输入的密码不一致！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ResetPhoneActivity.this, "密码不能小于6位！",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(ResetPhoneActivity.this, "请输入新密码！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    public void getpostsubmit() {
        HashMap<String, String> params = new HashMap<String, String>();
        // SplashActivity stores "token" and "idcard" in preferences after a successful auto-login,
        // and these reads pick those values up.
        String token = SPUtil.getString(this, "token");
        String id_card_no = SPUtil.getString(this, "idcard");
        params.put("token", token);
        // Concatenating with "" turns the integer version code into its decimal string form for
        // the form parameters.
        params.put("version_id", APKVersionCodeUtils.getVersionCode(this) + "");
        params.put("id_card_no", id_card_no);
        params.put("newpwd", ed_pw1.getText().toString());

        NetUtils.getDataFromServerByJson(this, UrlUntils.UserPwd, params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.showLog("重置密码失败>>" + e.getMessage());
                ToastUtils.showNetErrorToast(ResetPhoneActivity.this);
            }

            @Override
            public void onResponse(String data, int i) {
                LogUtils.showLog("重置密码成功>>" + data);
                try {
                    JSONObject obj = new JSONObject(data);
                    // optInt returns 0 when "code" is missing or not numeric, so such replies fall
                    // into the non-200 branch and just show whatever "message" holds.
                    int code = obj.optInt("code");
                    String message = obj.optString("message");
                    Log.e("data","["+obj.optString("data")+"]");
                    if (code == 200) {
                        ToastUtils.showToast(ResetPhoneActivity.this,obj.optString("message"));
                        Intent intent = new Intent();
                        intent.setClass(ResetPhoneActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing after starting MainActivity removes this form from the back
                        // stack, so pressing back does not return to it.
                        finish();
                    } else {
                        ToastUtils.showToast(ResetPhoneActivity.this,obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showNetErrorToast(ResetPhoneActivity.this);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
