package testutil;

import android.os.Looper;

import org.robolectric.Shadows;

import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.dranora.commonlibrary.utils.NetUtils;
import okhttp3.Call;

import standin.Bank;
import standin.StandInServer;

/** The stand-in server for the tests, started once and set as this JVM's HTTP proxy. */
public class StandIn {
    private static StandInServer server;
    /** The bank at the device path where the app opens it. */
    public static final java.io.File BANK = new java.io.File("/data/data/cn.brivolia.leigo.chinajtxx/databases/data.db");

    /** Puts the stand-in's bank in place, as the app's download does. */
    public static void installBank() throws Exception {
        BANK.getParentFile().mkdirs();
        java.nio.file.Files.write(BANK.toPath(), Bank.bytes());
    }

    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
        }
        server.useAsProxy();
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A request as the app's screens send it (NetUtils); the reply, or {} when none came. */
    public static JSONObject post(String url, Map<String, String> params) throws Exception {
        String[] reply = new String[1];
        NetUtils.getDataFromServerByJson(RuntimeEnvironment.getApplication(), url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                reply[0] = "{}";
            }

            @Override
            public void onResponse(String response, int id) {
                reply[0] = response;
            }
        });
        await(() -> reply[0] != null);
        return new JSONObject(reply[0]);
    }
}
