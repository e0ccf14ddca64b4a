/*
 * Shows the user's certificate image from the server and lets them save it as a JPEG on external
 * storage. onCreate wires the back row and asks for storage read and write permission when either
 * is missing. It then calls getPic at once, without waiting for the user's answer. getPic sends
 * the stored token, shows a loading dialog while the request runs, and on a 200 code decodes the
 * Base64 "data" field into a Bitmap. Only after that does it attach the download button's
 * listener, which passes that same bitmap to saveScreenShot.
 */
package cn.brivolia.leigo.chinajtxx;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.brivolia.leigo.util.SPUtil;
import cn.dranora.commonlibrary.dialog.LoadingDialog;
import cn.dranora.commonlibrary.utils.BitmapToBase64Utils;
import cn.dranora.commonlibrary.utils.LogUtils;
import cn.dranora.commonlibrary.utils.NetUtils;
import cn.dranora.commonlibrary.utils.ToastUtils;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCertImageActivity extends FragmentActivity {

    private ImageView pic;
    private LinearLayout backLayout;
    /**
     * Both storage permissions go into one requestEach call, which emits one Permission result per
     * entry.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Created lazily in onBefore and kept for later calls, so repeated getPic calls reuse one
     * dialog; onResponse dismisses it in its finally block.
     */
    private LoadingDialog loadingDialog;

    /**
     * Launch helper; the certificate row in MycenterActivity opens this screen through it.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MyCertImageActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cert_image);
        pic = (ImageView) findViewById(R.id.pic);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //存储读写权限
        RxPermissions rxPermission = new RxPermissions(this);
        // The request is made only when at least one of the two permissions is missing. Whether
        // each is granted or denied, the subscriber takes no action, and the image fetch below
        // runs either way.
        if (rxPermission.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && rxPermission.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //do nothing
        } else {
            rxPermission
                    .requestEach(BASIC_PERMISSIONS)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                            } else {
                                if (!permission.shouldShowRequestPermissionRationale) {


                                } else {
                                }

                            }

                        }
                    });

        }
        // Called outside the subscriber, so the fetch starts before the permission dialog is
        // answered.
        getPic();


    }

    public void getPic() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", SPUtil.getString(MyCertImageActivity.this, "token"));
        NetUtils.getDataFromServerByJson(MyCertImageActivity.this, UrlUntils.GET_CERT_PIC, hashMap,
                new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(MyCertImageActivity.this);
                        }
                        // The dialog is shown before the request goes out and is dismissed in both
                        // onError and onResponse.
                        loadingDialog.show();
                        loadingDialog.setLoadingText("加载中");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.showLog("获取失败>>" + e.getMessage());
                        ToastUtils.showNetErrorToast(MyCertImageActivity.this);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.showLog("获取成功>>" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt gives 0 when "code" is absent, so such a body goes to the
                            // else branch and shows the server's message.
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            String data = jsonObject.optString("data");

                            if (code == 200) {
                                if (pic != null) {
                                    // The decoded bitmap is captured as final by the click
                                    // listener, so the file that is saved is exactly the image on
                                    // screen.
                                    final Bitmap bitmap = BitmapToBase64Utils.base64ToBitmap(data);
                                    pic.setImageBitmap(bitmap);
                                    // The listener is attached only here, so until a 200 response
                                    // arrives this class gives the button no click handling. Each
                                    // later success replaces the listener with one bound to the
                                    // newer bitmap.
                                    Button down = (Button) findViewById(R.id.download);

                                    down.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            saveScreenShot(bitmap);
                                        }
                                    });
                                }

                            } else {
                                ToastUtils.showToast(MyCertImageActivity.this, jsonObject.optString("message"));
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is only logged; no toast is shown, and the finally
                            // block still closes the dialog.
                            e.printStackTrace();

                        } finally {
                            // Runs on success, on a non-200 code and after a JSONException alike.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Writes to the root of external storage. The file name is the current time in milliseconds
     * plus ".jpg", so saves made at least a millisecond apart get distinct names.
     */
    public void saveScreenShot(Bitmap bitmap) {
        File path = Environment.getExternalStorageDirectory();
        File dir = new File(path.getPath());
        if (!dir.exists()) {
            boolean mkdir = dir.mkdir();
        }
        String filename = System.currentTimeMillis() + ".jpg";
        File f = new File(Environment.getExternalStorageDirectory().getPath(), filename);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f))) {
            // Quality 100 is the highest JPEG setting the Bitmap API accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // The media-scan broadcast makes gallery apps list the new file without a device
            // rescan.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(f));
            sendBroadcast(intent);
            Toast.makeText(this, "保存到相册成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "保存失败,请稍后重试", Toast.LENGTH_SHORT).show();
        }

    }

}
