/*
 * Robolectric tests drive SplashActivity through each launch path: the first run with its notice
 * dialog, declining the notice, and repeated starts with no token, with a valid token, with an
 * unpaid account's token, with an expired token and with an unreachable server. Every repeated
 * start goes through startAgain, which stores the agreed notice and the finished first run in
 * SPUtil before the activity is built. The tests follow the started screens with the Steps helpers
 * open and nextName. They also check the flags and values the screens leave in SPUtil, and the
 * token cases call session before the start.
 */
package cn.brivolia.leigo.chinajtxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.Steps.LI;
import static testutil.Steps.ZHANG;
import static testutil.Steps.later;
import static testutil.Steps.nextName;
import static testutil.Steps.open;
import static testutil.Steps.session;
import static testutil.Steps.text;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.brivolia.leigo.util.SPUtil;
import testutil.StandIn;
import testutil.Steps;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Both flags must be stored before setup(), because the splash reads them while it is created.
     * Without them the notice dialog would show, and the no-token test asserts that no dialog
     * exists. later(1) is called after the build, as after the agree click in the first test, so
     * the screens the splash starts are in place before the caller opens the next one.
     */
    private SplashActivity startAgain() {
        SPUtil.putBoolean(app, "isSafeDialog", true);
        SPUtil.putBoolean(app, "isFirstIn", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        later(1);
        return splash;
    }

    @Test
    public void firstRunAgreesToTheNoticeAndGoesThroughTheGuideToLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No flag is stored on a first run, so the latest dialog is the notice.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.safe_agree).performClick();
        later(1);
        assertTrue(SPUtil.getBoolean(app, "isSafeDialog"));
        assertTrue(splash.isFinishing());
        GuideActivity guide = open(GuideActivity.class);
        guide.findViewById(R.id.guide_start).performClick();
        assertEquals(MainActivity.class.getName(), nextName());
        // The default of true makes this pass only if the guide really wrote false; a missing key
        // would read true and fail.
        assertFalse(SPUtil.getBoolean(app, "isFirstIn", true));
    }

    @Test
    public void decliningTheNoticeClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.safe_decline).performClick();
        assertTrue(splash.isFinishing());
        // Declining finishes the splash without storing agreement.
        assertFalse(SPUtil.getBoolean(app, "isSafeDialog"));
    }

    @Test
    public void withoutTokenTheAdPageLeadsToLogin() throws Exception {
        SplashActivity splash = startAgain();
        // startAgain already marked the notice as agreed, so no dialog may appear.
        assertNull(ShadowDialog.getLatestDialog());
        open(AdActivity.class);
        assertEquals(MainActivity.class.getName(), nextName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withTokenTheKeyLoginLeadsThroughTheAdPageToTheMainFrame() throws Exception {
        session(ZHANG);
        SplashActivity splash = startAgain();
        AdActivity ad = open(AdActivity.class);
        // After a successful key login, the ad page's intent carries isLogin true and leads to
        // StartActivity instead of MainActivity.
        assertTrue(ad.getIntent().getBooleanExtra("isLogin", false));
        assertEquals(StartActivity.class.getName(), nextName());
        assertTrue(splash.isFinishing());
        // The learner's name from the login reply is kept in SPUtil under xueyuanname.
        assertEquals("张三", SPUtil.getString(app, "xueyuanname"));
    }

    @Test
    public void withTokenOfAnUnpaidAccountGoesToAsActivity() throws Exception {
        session(LI);
        startAgain();
        AsActivity as = open(AsActivity.class);
        assertEquals("您还没有缴费\n完成后请重新登录", text(as, R.id.as_text));
        as.findViewById(R.id.as_back).performClick();
        assertEquals(MainActivity.class.getName(), nextName());
    }

    @Test
    public void withAnExpiredTokenOrNoNetworkGoesThroughTheAdPageToLogin() throws Exception {
        StandIn.server();
        // The server rejects this token, so the splash still goes to the ad page, but with
        // loginFail set.
        SPUtil.putString(app, "token", "expired");
        startAgain();
        Intent ad = Steps.awaitNext();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(ad.getBooleanExtra("loginFail", false));
        Robolectric.buildActivity(AdActivity.class, ad).setup();
        assertEquals(MainActivity.class.getName(), nextName());

        // The second half makes key login fail by a refused connection rather than by a reply. The
        // static URL is restored in finally so that later tests in the same JVM use the normal
        // address.
        String init = UrlUntils.Init;
        UrlUntils.Init = "https://127.0.0.1:1/Phone/Init/keyLogin"; // nothing listens there
        try {
            startAgain();
            assertTrue(Steps.awaitNext().getBooleanExtra("loginFail", false));
        } finally {
            UrlUntils.Init = init;
        }
    }
}
