package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cn.brivolia.leigo.chinajtxx.MainActivity;
import cn.brivolia.leigo.chinajtxx.R;
import cn.brivolia.leigo.chinajtxx.UrlUntils;

/** Test support for the start-up screens: the stand-in's learners and a user's steps. */
public class Steps {
    /** The stand-in's learners (password 123456): 张三, 李四 (has not paid), 王五, 赵六, 孙七 (plays
     *  with photos, not from 22 to 6 o'clock), 周八 (has no photo). */
    public static final String ZHANG = "420102199001011234", LI = "420102199202022345",
            WANG = "420102199303033456", ZHAO = "420102199404044567", SUN = "420102199505055678",
            ZHOU = "420102199606066789";

    /** Logs in on the login screen and waits for the reply. */
    public static MainActivity login(String card, String password) throws Exception {
        StandIn.server();
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(login, R.id.username, card);
        type(login, R.id.password, password);
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.login).performClick();
        StandIn.await(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return login;
    }

    /** A login whose next screens are not looked at. */
    public static void session(String card) throws Exception {
        login(card, "123456");
        while (next() != null) {
        }
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A press on a view that listens to touches. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** The next screen the app started, or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String nextName() {
        Intent intent = next();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits until the app starts a screen. */
    public static Intent awaitNext() throws Exception {
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    /** Opens the next started screen, which must be of the class given. */
    public static <T extends Activity> T open(Class<T> type) throws Exception {
        Intent intent = awaitNext();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("next screen " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for a toast with the text expected; returns the last toast's text. */
    public static String awaitToast(String expected) throws Exception {
        StandIn.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    public static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Puts a password back through the password reset (User/resetPwd). */
    public static void resetPassword(String card, String password) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("id_card_no", card);
        params.put("newpwd", password);
        StandIn.post(UrlUntils.UserPwd, params);
    }
}
