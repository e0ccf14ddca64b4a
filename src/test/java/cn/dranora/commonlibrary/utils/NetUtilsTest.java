/*
 * Robolectric tests of NetUtils.getDataFromServerByJson against StandIn.server cover a good login,
 * a wrong password and an unreachable port. callback() stores the reply or the error in fields,
 * together with whether it ran on the main looper. login() sends three caller fields and polls
 * until either field is set. The first test checks that the server saw the caller's user_card
 * together with fields the caller never gave: version_mini, did, modelname and modelversion. It
 * also checks that app_id carries AppPublicUtil.AppId instead of the caller's value.
 */
package cn.dranora.commonlibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import cn.brivolia.leigo.chinajtxx.UrlUntils;
import okhttp3.Call;
import standin.StandInServer;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These fields are set only by the callback. JUnit builds a new instance for each test, so
     * they start null, which the polling depends on.
     */
    private String response;
    private Exception error;
    private boolean onMainThread;

    private StringCallback callback() {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The thread is recorded so the tests can require that callbacks arrive on the
                // main looper.
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
                error = e;
            }

            @Override
            public void onResponse(String r, int id) {
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
                response = r;
            }
        };
    }

    private JSONObject login(String password) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("user_card", "420102199001011234");
        params.put("user_pwd", password);
        // The caller's app_id is given on purpose; the first test expects AppPublicUtil.AppId in
        // its place, so the shared field wins.
        params.put("app_id", "caller's");
        NetUtils.getDataFromServerByJson(app, UrlUntils.Login, params, callback());
        StandIn.await(() -> response != null || error != null);
        assertTrue(onMainThread);
        return new JSONObject(response);
    }

    @Test
    public void sendsCallerAndSharedFieldsEncryptedAndHandsBackTheReply() throws Exception {
        StandInServer server = StandIn.server();
        JSONObject reply = login("123456");
        assertEquals(200, reply.getInt("code"));
        assertNotEquals("", reply.getJSONObject("data").getString("token"));

        Map<String, String> sent = server.lastRequest("User/login");
        assertEquals("420102199001011234", sent.get("user_card"));
        // Fields the caller never put must still reach the server, added by NetUtils itself.
        assertEquals("0", sent.get("version_mini"));
        assertEquals(AppPublicUtil.AppId, sent.get("app_id"));
        assertEquals(DeviceUuidFactory.getIdentity(app), sent.get("did"));
        assertEquals(AppPublicUtil.modelname, sent.get("modelname"));
        assertEquals(AppPublicUtil.modelversion, sent.get("modelversion"));
    }

    @Test
    public void wrongPasswordGetsTheServersMessage() throws Exception {
        StandIn.server();
        JSONObject reply = login("wrong");
        assertNotEquals(200, reply.getInt("code"));
        assertEquals("账号或密码错误", reply.getString("message"));
    }

    @Test
    public void failedConnectionReachesOnError() throws Exception {
        StandIn.server();
        // Nothing listens on port 1 of loopback, so the connection is refused and the call ends in
        // onError, not onResponse.
        NetUtils.getDataFromServerByJson(app, "http://127.0.0.1:1/Phone/User/login", new HashMap<>(), callback());
        StandIn.await(() -> error != null);
        assertNotNull(error);
        assertTrue(onMainThread);
    }
}
