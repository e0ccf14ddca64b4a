package cn.brivolia.leigo.chinajtxx;

import android.app.Application;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import cn.brivolia.leigo.util.SPUtil;
import testutil.StandIn;

/** Test support: a fresh login of the stand-in's seeded account and plain requests to it. */
public class Learner {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Clears the settings and keeps the token of a new login, as the login screen does. */
    public static void login() throws Exception {
        SPUtil.clear(app());
        testutil.ExamScreens.login(app());
        SPUtil.putString(app(), "language", "1");
        afterAPause();
    }

    /** The next tap is not a double tap: the course list's last tap time (Utilss) lies long past. */
    public static void afterAPause() throws Exception {
        java.lang.reflect.Field last = cn.brivolia.leigo.model.Utilss.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** video/timelenLimit's looked and today_total for a lesson. */
    public static JSONObject limits(String vid) throws Exception {
        return StandIn.post(UrlUntils.Videolimit, vid(vid)).getJSONObject("data");
    }

    public static void submit(String vid, int time) throws Exception {
        Map<String, String> params = vid(vid);
        params.put("time", String.valueOf(time));
        StandIn.post(UrlUntils.UpdateVideo, params);
    }

    private static Map<String, String> vid(String vid) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtil.getString(app(), "token"));
        params.put("vid", vid);
        return params;
    }
}
