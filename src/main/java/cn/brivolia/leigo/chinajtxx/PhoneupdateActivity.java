/*
 * Edits the account's phone number. The save button reads the box, posts it to PerPhone together
 * with the token and version code, and shows the server's message. Only a code-200 reply stores
 * the new number under phoneString and closes the screen; any other reply leaves it open for
 * another try.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.brivolia.leigo.util.APKVersionCodeUtils;
import cn.brivolia.leigo.util.SPUtil;
import cn.dranora.commonlibrary.utils.LogUtils;
import cn.dranora.commonlibrary.utils.NetUtils;
import cn.dranora.commonlibrary.utils.ToastUtils;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the account's phone number (Per/setPhone); on success the number is kept as phoneString.
 */
public class PhoneupdateActivity extends Activity {
    /**
     * Read only when save is tapped; its text is not checked before it is sent.
     */
    private EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phoneupdate);
        MyApp.getInstance().addActivity(this);
        phone = (EditText) findViewById(R.id.phone_new);
        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.phone_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Taken once and captured by the callback, so the number stored on success is exactly the
        // one sent, even if the box is edited while the request runs.
        final String newPhone = phone.getText().toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SPUtil.getString(this, "token"));
        params.put("version_id", String.valueOf(APKVersionCodeUtils.getVersionCode(this)));
        params.put("phone", newPhone);
        NetUtils.getDataFromServerByJson(this, UrlUntils.PerPhone, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure nothing is stored and the screen stays open.
                LogUtils.showLog("修改手机号失败>>" + e.getMessage());
                ToastUtils.showNetErrorToast(PhoneupdateActivity.this);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // The message is shown for every parsed reply, success or not.
                    ToastUtils.showToast(PhoneupdateActivity.this, obj.optString("message"));
                    // phoneString changes only on code 200, so a rejected number never replaces
                    // the stored one.
                    if (obj.optInt("code") == 200) {
                        SPUtil.putString(PhoneupdateActivity.this, "phoneString", newPhone);
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON shows no toast and changes nothing.
                    e.printStackTrace();
                }
            }
        });
    }
}
