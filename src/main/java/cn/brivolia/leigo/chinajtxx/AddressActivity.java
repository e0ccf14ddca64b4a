/*
 * Loads and saves the account's mailing address for the certificate. On open it requests GET_MAIL
 * and fills the text box from the reply's data.address. The save button posts the box's text to
 * SET_MAIL, then shows the server's message and closes on success. Both requests share params()
 * for the token and version code, and both go through Reply, which passes only code-200 replies on
 * to ok.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.brivolia.leigo.util.APKVersionCodeUtils;
import cn.brivolia.leigo.util.SPUtil;
import cn.dranora.commonlibrary.utils.NetUtils;
import cn.dranora.commonlibrary.utils.ToastUtils;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mailing address for the certificate: Per/getMail fills it, save posts it to Per/setMail.
 */
public class AddressActivity extends Activity {
    /**
     * Written by the GET_MAIL reply and read by the save click, so the value saved is whatever is
     * in the box when save is tapped.
     */
    private EditText address;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddressActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        MyApp.getInstance().addActivity(this);
        address = (EditText) findViewById(R.id.address_text);
        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.address_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh map on each tap, so the address put here never reaches the GET_MAIL
                // request.
                Map<String, String> params = params();
                params.put("address", address.getText().toString());
                // Any reply other than code 200 is handled by Reply, which shows its message and
                // leaves the screen open so the user can retry.
                NetUtils.getDataFromServerByJson(AddressActivity.this, UrlUntils.SET_MAIL, params, new Reply() {
                    @Override
                    void ok(JSONObject obj) {
                        ToastUtils.showToast(AddressActivity.this, obj.optString("message"));
                        finish();
                    }
                });
            }
        });
        NetUtils.getDataFromServerByJson(this, UrlUntils.GET_MAIL, params(), new Reply() {
            @Override
            void ok(JSONObject obj) {
                JSONObject data = obj.optJSONObject("data");
                // A reply without a data object leaves the box as it is; a data object without
                // address fills it with "", since optString returns that for a missing key.
                if (data != null) {
                    address.setText(data.optString("address"));
                }
            }
        });
    }

    /**
     * Every request from this screen carries the stored token and the app's version code; callers
     * add their own fields to the returned map.
     */
    private Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SPUtil.getString(this, "token"));
        params.put("version_id", String.valueOf(APKVersionCodeUtils.getVersionCode(this)));
        return params;
    }

    /** Shows the server's message unless the reply is 200, which goes to ok. */
    private abstract class Reply extends StringCallback {
        abstract void ok(JSONObject obj);

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtils.showNetErrorToast(AddressActivity.this);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject obj = new JSONObject(response);
                // A missing or non-numeric code reads as 0 through optInt, so it counts as a
                // failure and its message, or "", is shown.
                if (obj.optInt("code") == 200) {
                    ok(obj);
                } else {
                    ToastUtils.showToast(AddressActivity.this, obj.optString("message"));
                }
            } catch (JSONException e) {
                // A reply that is not JSON gives the user no toast; only the stack trace is
                // printed.
                e.printStackTrace();
            }
        }
    }
}
