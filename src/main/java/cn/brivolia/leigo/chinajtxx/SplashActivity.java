/*
 * Entry screen that decides where the app starts. init first shows a safety-notice dialog until it
 * has been accepted once. It then posts a delayed message that mHandler routes either to the guide
 * screen on first launch or to goHome. goHome opens AdActivity when no token is stored; otherwise
 * getpost auto-logs in through the Init endpoint. getpost stores the returned profile in
 * preferences and XML files, then picks AdActivity or AsActivity from two flags. The screen stays
 * open on the AdActivity paths and closes when an event tagged closeSplashActivity is posted.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;

import cn.brivolia.leigo.dialog.SafeDialog;
import cn.brivolia.leigo.util.APKVersionCodeUtils;
import cn.brivolia.leigo.util.SPUtil;
import cn.brivolia.leigo.util.Xml_Operate_header;
import cn.brivolia.leigo.util.Xml_Operate_worktype;
import cn.dranora.commonlibrary.utils.LogUtils;
import cn.dranora.commonlibrary.utils.NetUtils;
import cn.dranora.commonlibrary.utils.ToastUtils;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SplashActivity extends Activity {

    /**
     * Message codes posted to mHandler: GO_HOME leads to goHome and GO_GUIDE to goGuide.
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    // 延迟1秒
    private static final long SPLASH_DELAY_MILLIS = 1000;
    /**
     * Defaults to true when the key is absent, so a fresh install is routed to GuideActivity.
     */
    boolean isFirstIn = false;
    boolean isSafeDialog = false;
    /**
     * Static reference set to the most recently created splash screen.
     */
    public static Activity instance = null;
    private Xml_Operate_worktype Xml_Operate_worktype;
    private Xml_Operate_header Xml_Operate_header;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        MyApp.getInstance().addActivity(this);
        instance = this;
        Xml_Operate_worktype = new Xml_Operate_worktype(this);
        Xml_Operate_header = new Xml_Operate_header(this);
        init();
        // Registration is paired with the unregister call in onDestroy; it enables the
        // closeSplashActivity subscriber.
        EventBus.getDefault().register(this);
    }

    private void init() {
        isFirstIn = SPUtil.getBoolean(this, "isFirstIn", true);
        isSafeDialog = SPUtil.getBoolean(this, "isSafeDialog");
        //是否弹出安全声明提示弹窗
        if (!isSafeDialog) {
            SafeDialog safeDialog = new SafeDialog(this, R.style.CenterDialogStyle);
            safeDialog.setListener(new SafeDialog.OnDialogClickListener() {
                @Override
                public void sure() {
                    SPUtil.putBoolean(SplashActivity.this, "isSafeDialog", true);
                    if (!isFirstIn) {
                        // 使用handler实现延时跳转
                        mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
                    } else {
                        mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
                    }
                }
            });
            safeDialog.setCancelListener(new SafeDialog.OnDialogClickListener() {
                @Override
                public void sure() {
                    finish();
                }
            });
            safeDialog.showDialog();
        } else {
            if (!isFirstIn) {
                // 使用handler实现延时跳转
                mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
            } else {
                mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
            }
        }
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs on the UI thread and may start activities directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 有token时自动登录，否则跳转到广告页
     */
    private void goHome() {
        String token = SPUtil.getString(this, "token");
        Log.v("===MianActivity", token + "ppp");
        // A null or empty token counts as logged out and opens AdActivity with no extras.
        if (token == null || token.equals("")) {
            Intent i = new Intent(SplashActivity.this, AdActivity.class);
            startActivity(i);
            this.overridePendingTransition(0, 0);
        } else {
            getpost();
        }
    }

    public void getpost() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", SPUtil.getString(this, "token"));
        params.put("version_id", APKVersionCodeUtils.getVersionCode(this) + "");

        // Posts the stored token and version code to the Init endpoint to fetch the user profile.
        NetUtils.getDataFromServerByJson(this, UrlUntils.Init, params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.showLog("初始化失败>>" + e.getMessage());
                ToastUtils.showNetErrorToast(SplashActivity.this);
                // A failed request still moves on, opening AdActivity with loginFail=true, and the
                // splash stays open.
                startActivity(new Intent(SplashActivity.this, AdActivity.class).putExtra("loginFail", true));
            }

            @Override
            public void onResponse(String data, int i) {
                LogUtils.showLog("初始化成功>>" + data);
                try {
                    JSONObject obj = new JSONObject(data);
                    int code = obj.optInt("code");
                    String message = obj.optString("message");
                    String dataJson = obj.optString("data");
                    // "data" holds a single object. Wrapping "{...}" gives "[{...}]", which parses
                    // as a one-element array, so the loop runs once. A missing "data" key makes
                    // optString return "", giving "[]" and zero iterations.
                    dataJson = "[" + dataJson + "]";
                    if (code == 200) {
                        JSONArray msgs = new JSONArray(dataJson);
                        Log.e("===strr", dataJson);
                        for (int index = 0; index < msgs.length(); index++) {
                            JSONObject msg = (JSONObject) msgs.get(index);
                            // getString and getBoolean throw JSONException when a key is missing,
                            // which jumps to the catch block and the loginFail path.
                            String token = msg.getString("token");
                            String worktype = msg.getString("work_type");
                            String real_name = msg.getString("real_name");
                            String certificate = msg.getString("certificate");
                            String phone = msg.getString("phone");
                            String id_card_no = msg.getString("id_card_no");
                            String portrait = msg.getString("portrait");

                            // The server returns only a file name; it is turned into a full
                            // address under the site's photo upload folder before being written to
                            // header.xml.
                            portrait = "https://www.training-portal.example/Uploads/Photo/" + portrait;

                            boolean user_photos = msg.getBoolean("user_photos");
                            boolean user_pays = msg.getBoolean("user_pays");
                            // The work type and portrait address go to XML files through the
                            // Xml_Operate helpers. The other fields go to preferences under keys
                            // read elsewhere: SetActivity reads phoneString, and
                            // ResetPhoneActivity reads token and idcard.
                            Xml_Operate_worktype.Write(Xml_Operate_worktype.WriteXml(worktype), "params_work_type.xml");
                            Xml_Operate_header.Write(Xml_Operate_header.WriteXml(portrait), "header.xml");
                            SPUtil.putString(SplashActivity.this, "token", token);
                            SPUtil.putString(SplashActivity.this, "worktype", worktype);
                            SPUtil.putString(SplashActivity.this, "xueyuanname", real_name);
                            SPUtil.putString(SplashActivity.this, "cyzhengString", certificate);
                            SPUtil.putString(SplashActivity.this, "phoneString", phone);
                            SPUtil.putString(SplashActivity.this, "idcard", id_card_no);
                            SPUtil.putBoolean(SplashActivity.this, "user_pays", user_pays);
                            SPUtil.putBoolean(SplashActivity.this, "user_photos", user_photos);
                        }
                        // The flags are read back from preferences rather than taken from the
                        // loop. With zero iterations, values stored in an earlier session decide
                        // the branch.
                        boolean user_pays = SPUtil.getBoolean(SplashActivity.this, "user_pays");
                        boolean user_photos = SPUtil.getBoolean(SplashActivity.this, "user_photos");
                        // When both flags are true, AdActivity is opened with isLogin=true and the
                        // splash stays open. Otherwise AsActivity is opened and the splash
                        // finishes.
                        if (user_photos == true && user_pays == true) {
                            Intent intent = new Intent();
                            intent.setClass(SplashActivity.this, AdActivity.class);
                            intent.putExtra("isLogin", true);
                            startActivity(intent);
                            SplashActivity.this.overridePendingTransition(0, 0);
                        } else {
                            Intent intent = new Intent(SplashActivity.this, AsActivity.class);
                            startActivity(intent);
                            SplashActivity.this.overridePendingTransition(0, 0);
                            finish();
                        }
                    } else {
                        // A code other than 200 is treated as a failed login, opening AdActivity
                        // with loginFail=true.
                        Intent intent = new Intent(SplashActivity.this, AdActivity.class);
                        intent.putExtra("loginFail", true);
                        startActivity(intent);
                        SplashActivity.this.overridePendingTransition(0, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON or a missing field takes the same loginFail route as a server
                    // error.
                    startActivity(new Intent(SplashActivity.this, AdActivity.class).putExtra("loginFail", true));
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * 跳转到引导界面
     */
    private void goGuide() {
        // The splash finishes here, so back from the guide does not return to it.
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //    接收消息
    @Subscriber(tag = "closeSplashActivity")
    public void closeSplashActivity(String message) {
        // Runs when a String event tagged closeSplashActivity is posted. This lets later screens
        // close the splash left open on the AdActivity paths.
        this.finish();
    }

    @Override
    public void finish() {
        // Overriding finish removes the exit animation for every caller: goGuide, the dialog's
        // cancel, the AsActivity branch and the subscriber.
        super.finish();
        this.overridePendingTransition(0, 0);
    }

}
