/*
 * Login screen: it collects an account and password, lets the user pick one of two interface
 * languages, and posts the credentials with the app version code and a language code to the login
 * endpoint. On a 200 response it stores the returned profile fields in preferences and two XML
 * files, then moves on to another screen. The radio group keeps the shared `checked` field
 * current, and getpost reads it when the request is built. The remember box decides how SPUtil
 * saves the credentials, and onCreate refills the fields when SPUtil.readPassword reports a saved
 * login. Two back presses within two seconds leave the app.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivolia.leigo.util.APKVersionCodeUtils;
import cn.brivolia.leigo.util.SPUtil;
import cn.brivolia.leigo.util.Xml_Operate_header;
import cn.brivolia.leigo.util.Xml_Operate_worktype;
import cn.dranora.commonlibrary.dialog.LoadingDialog;
import cn.dranora.commonlibrary.utils.LogUtils;
import cn.dranora.commonlibrary.utils.NetUtils;
import cn.dranora.commonlibrary.utils.ToastUtils;

import com.cysanex.exam2.WelcomeActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private Button login;
    private EditText password;
    private EditText username;
    private LoadingDialog loadingDialog;
    private Xml_Operate_worktype Xml_Operate_worktype;
    private Xml_Operate_header Xml_Operate_header;
    private RadioButton china = null, tibetan = null;
    RadioGroup who_group;
    /**
     * Language code sent as "language": it starts as "1" for the first button and becomes "2" only
     * when the radio group reports the other button.
     */
    String checked = "1";
    private TextView resetpassword, zhuce;
    CheckBox rememberPass;
    String modelname, modelversion;
    /**
     * True for the two seconds after a first back press; exit() reads it to choose between showing
     * the warning and quitting.
     */
    boolean isExit;
    /**
     * Static handle to the most recently created login screen, used by exit() to finish it;
     * onDestroy clears it only when it still points at this object, so a destroyed older instance
     * cannot wipe the newer one's reference.
     */
    public static Activity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_login);

        MyApp.getInstance().addActivity(this);
        Xml_Operate_worktype = new cn.brivolia.leigo.util.Xml_Operate_worktype(MainActivity.this);
        Xml_Operate_header = new Xml_Operate_header(MainActivity.this);
        instance = this;

        password = (EditText) findViewById(R.id.password);
        username = (EditText) findViewById(R.id.username);
        login = (Button) findViewById(R.id.login);

        who_group = (RadioGroup) findViewById(R.id.who_group);


        china = (RadioButton) findViewById(R.id.china);
        tibetan = (RadioButton) findViewById(R.id.america);

        // The same asset font is applied to both radio buttons before their mixed-script labels
        // are set.
        Typeface mFace = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/A-Himalaya.ttf");
        china.setTypeface(mFace);
        tibetan.setTypeface(mFace);
        china.setText("中文_\u0f62\u0f92\u0fb1\u0f0b\u0f61\u0f72\u0f42");
        tibetan.setText("藏文_\u0f56\u0f7c\u0f51\u0f0b\u0f61\u0f72\u0f42");


        who_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This branch restores the hints and button text but not the typeface, so once the
                // second option has been picked the asset font stays on the fields and the button.
                if (checkedId == china.getId()) {// 判断点击了哪个单选按钮
                    checked = "1";
                    username.setHint("输入帐号");
                    password.setHint("输入密码");
                    login.setText("登录");
                } else if (checkedId == tibetan.getId()) {// 判断点击了哪个单选按钮
                    checked = "2";
                    // The font is loaded again on each pick of the second option and applied to
                    // both inputs and the button before the escaped hints and label are set.
                    Typeface mFace = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/A-Himalaya.ttf");
                    username.setTypeface(mFace);
                    password.setTypeface(mFace);
                    login.setTypeface(mFace);
                    username.setHint("\u0f68\u0f44\u0f0b\u0f62\u0f9f\u0f42\u0f66\u0f0b\u0f53\u0f44\u0f0b\u0f60\u0f47\u0f74\u0f42");
                    password.setHint("\u0f42\u0f66\u0f44\u0f0b\u0f42\u0fb2\u0f44\u0f66\u0f0b\u0f53\u0f44\u0f0b\u0f60\u0f47\u0f74\u0f42");
                    login.setText("\u0f50\u0f7c\u0f0b\u0f60\u0f42\u0f7c\u0f51\u0f0d");
                }
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equalsIgnoreCase("") matches only an empty string, so a field holding just
                // spaces passes this check and is sent.
                if (username.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(MainActivity.this, "请填写账号！", Toast.LENGTH_SHORT).show();
                } else if (password.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(MainActivity.this, "请填写密码！", Toast.LENGTH_SHORT).show();
                } else {
                    getpost();
                }
            }
        });

        resetpassword = (TextView) findViewById(R.id.resetpassword);
        resetpassword.setOnTouchListener(resetlistener);

        zhuce = (TextView) findViewById(R.id.zhuce);
        zhuce.setVisibility(View.VISIBLE);
        zhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ChooseCityActivity.class);
                startActivity(intent);

            }
        });

        rememberPass = (CheckBox) findViewById(R.id.checkBox);
        // Saved credentials are only restored when the remember flag was stored as true by an
        // earlier successful login.
        if (SPUtil.readPassword(MainActivity.this)) {
            SPUtil.readFromPre(MainActivity.this, username, password);
            rememberPass.setChecked(true);
        }


        modelname = android.os.Build.MODEL;
        modelversion = android.os.Build.VERSION.RELEASE;
        // From API 23 on, dangerous permissions must be requested at runtime; request code 1 is
        // used for the phone-state and storage group.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 此处实现动态权限授权的方式
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            // Lower API levels grant manifest permissions at install time, so nothing is requested
            // there.
            Log.d("===", "版本<=8.0");
        }

    }

    /**
     * Builds the form from the current field values, version code and language code and sends it;
     * all results arrive later in the callback, so nothing after the call in this method can rely
     * on the login outcome.
     */
    public void getpost() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_card", username.getText().toString());
        params.put("user_pwd", password.getText().toString());
        params.put("version_id", String.valueOf(APKVersionCodeUtils.getVersionCode(MainActivity.this)));
        params.put("language", checked);

        // 日志中不输出密码
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("user_pwd");
        Log.e("==登录", logParams.toString());
        NetUtils.getDataFromServerByJson(MainActivity.this, UrlUntils.Login, params, new StringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The dialog is created once and reused across attempts; onBefore runs before
                // onError or onResponse, so both of those can dismiss it.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(MainActivity.this);
                }
                loadingDialog.show();
                loadingDialog.setLoadingText("登录中");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.showLog("登录失败>>" + e.getMessage());

                ToastUtils.showNetErrorToast(MainActivity.this);
                loadingDialog.dismiss();

            }

            @Override
            public void onResponse(String response, int id) {

                LogUtils.showLog("登录成功>>" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // optInt yields 0 when "code" is missing or not numeric, which takes the else
                    // branch and shows optString("message"), an empty string if that key is absent
                    // too.
                    int code = obj.optInt("code");
                    obj.optString("message");
                    if (code == 200) {
                        // Every field is read with getString or getBoolean, which throw
                        // JSONException on a missing key; all reads come before any write, so a
                        // 200 reply lacking one field leaves the XML files and preferences
                        // untouched and shows the network error toast.
                        JSONObject dataObj = obj.optJSONObject("data");

                        String token = dataObj.getString("token");
                        String work_type = dataObj.getString("work_type");
                        String real_name = dataObj.getString("real_name");
                        String certificate = dataObj.getString("certificate");
                        String phone = dataObj.getString("phone");
                        String idcard = dataObj.getString("id_card_no");
                        // The photo address is the fixed upload path with the "portrait" value
                        // appended.
                        String photo_url = "http://www.exam-portal.example/Uploads/Photo/" + dataObj.getString("portrait");
                        String photo_sign = dataObj.getString("photo_sign");
                        String timelenlimit = dataObj.getString("timelenlimit");
                        String limittime = dataObj.getString("nolook");
                        String xueshilimit = dataObj.getString("period_sec");
                        String language = dataObj.getString("language");
                        boolean user_photos = dataObj.getBoolean("user_photos");
                        boolean user_pays = dataObj.getBoolean("user_pays");

                        // Work type and photo address are also written to XML files through the
                        // helper objects made in onCreate.
                        Xml_Operate_worktype.Write(Xml_Operate_worktype.WriteXml(work_type), "params_work_type.xml");
                        Xml_Operate_header.Write(Xml_Operate_header.WriteXml(photo_url), "header.xml");

                        Log.v("===时间段限制", limittime);

                        SPUtil.putString(MainActivity.this, "token", token);
                        SPUtil.putString(MainActivity.this, "worktype", work_type);
                        SPUtil.putString(MainActivity.this, "xueyuanname", real_name);
                        SPUtil.putString(MainActivity.this, "cyzhengString", certificate);
                        SPUtil.putString(MainActivity.this, "phoneString", phone);
                        SPUtil.putString(MainActivity.this, "idcard", idcard);
                        SPUtil.putString(MainActivity.this, "flagphoto", photo_sign);
                        SPUtil.putString(MainActivity.this, "xueshilimit", xueshilimit);
                        SPUtil.putString(MainActivity.this, "limitlen", timelenlimit);
                        SPUtil.putString(MainActivity.this, "limittime", limittime);
                        SPUtil.putString(MainActivity.this, "language", language);
                        // A constant "2" is stored here whatever the response says.
                        SPUtil.putString(MainActivity.this, "jiapei", "2");
                        SPUtil.putBoolean(MainActivity.this, "user_pays", user_pays);
                        SPUtil.putBoolean(MainActivity.this, "user_photos", user_photos);

                        Log.e("==denglu", "语言" + language);

                        // Username and password are passed in both cases; only the last flag
                        // changes, and onCreate checks that flag on the next launch.
                        if (rememberPass.isChecked()) {//记住用户名、密码
                            SPUtil.saveToPre(MainActivity.this, username.getText().toString(), password.getText().toString(), true);
                        } else {
                            SPUtil.saveToPre(MainActivity.this, username.getText().toString(), password.getText().toString(), false);
                        }


                        // The flags are read back from preferences just after being written, so
                        // they equal user_pays and user_photos from the response.
                        boolean user_pay = SPUtil.getBoolean(MainActivity.this, "user_pays");
                        boolean user_photo = SPUtil.getBoolean(MainActivity.this, "user_photos");

                        // Both flags must be true to go to WelcomeActivity or StartActivity;
                        // otherwise AsActivity opens. For example, pays true with photos false
                        // goes to AsActivity and leaves isFirstRun unchanged. isFirstRun defaults
                        // to true when unset and is set false after the welcome screen starts, so
                        // later logins go to StartActivity. finish() takes the login screen off
                        // the back stack on both paths.
                        if (user_pay && user_photo) {
                            boolean isFirstRun = SPUtil.getBoolean(MainActivity.this, "isFirstRun", true);
                            Log.v("==denglu", isFirstRun + "");
                            if (isFirstRun) {
                                Intent intent1 = new Intent(MainActivity.this, WelcomeActivity.class);
                                startActivity(intent1);
                                SPUtil.putBoolean(MainActivity.this, "isFirstRun", false);

                            } else {

                                Intent intent = new Intent(MainActivity.this, StartActivity.class);
                                startActivity(intent);

                            }
                            finish();
                        } else {

                            Intent intent = new Intent(MainActivity.this, AsActivity.class);
                            startActivity(intent);
                            finish();

                        }


                    } else {

                        ToastUtils.showToast(MainActivity.this, obj.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showNetErrorToast(MainActivity.this);
                } finally {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; the default back handling in super is never reached.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * First press sets the flag, shows a toast and posts a reset after 2000 ms. A second press
     * inside that window finishes the login screen, brings up the home screen and ends the
     * process. Presses at 0 s and 1.5 s quit; presses at 0 s and 2.5 s only show the toast again.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再点一次退出程序！", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            instance.finish();
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
            System.exit(0);// 杀死整个进程
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Comparing with this keeps a newer instance's reference when an older login screen is
        // destroyed later.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Opens the reset screen from a touch event instead of a click; returning false leaves the
     * event to the view's own handling.
     */
    public View.OnTouchListener resetlistener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, ResetPhoneActivity.class);
            startActivity(intent);
            return false;

        }
    };

}
