/*
 * Robolectric tests of StartActivity, the main frame, cover several behaviours. They check that
 * exam counts and time are copied from the question bank into SPUtil, and that the four tabs and
 * their icons switch by tap and by swipe. They check the fallback to login when the bank file is
 * missing or lacks the LangType table, the update offer handed to the installer, the message
 * dialog leading to online certification, and that no message is shown for an expired session. The
 * private helpers poll through StandIn.await: awaitReplies waits until OkHttp has no call running,
 * and awaitShown finds a shown dialog matching a predicate. lastToken reads the token of the last
 * request that StandIn.server recorded for a path.
 */
package cn.brivolia.leigo.chinajtxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Steps.ZHANG;
import static testutil.Steps.awaitNext;
import static testutil.Steps.nextName;
import static testutil.Steps.session;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cysanex.exam2.MainTabActivity;
import com.cysanex.exam2.MainZhangjieActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.Predicate;

import cn.brivolia.leigo.util.SPUtil;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Compares the resource id that the view's background drawable was created from, so icon
     * checks are about resource ids, not pixels.
     */
    private int icon(StartActivity start, int id) {
        return shadowOf(start.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void copiesExamInfoAndSwitchesTheFourTabsByTapAndSwipe() throws Exception {
        StandIn.installBank();
        session(ZHANG);
        StartActivity start = start();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(StandIn.BANK.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The total stored as e_totalNum must be the sum of the three counts in ExamInfo row 1,
        // kept as a string; counts of 2, 1 and 2 must give "5".
        try (Cursor info = db.rawQuery("select radioNum, multiNum, judgeNum, timeLen from ExamInfo where id = 1", null)) {
            info.moveToFirst();
            assertEquals(info.getString(3), SPUtil.getString(app, "e_timeLen"));
            assertEquals(String.valueOf(info.getInt(0) + info.getInt(1) + info.getInt(2)), SPUtil.getString(app, "e_totalNum"));
        } finally {
            db.close();
        }
        ViewPager pager = start.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Before any tap, the first tab shows its selected icon acth.
        assertEquals(R.drawable.acth, icon(start, R.id.myacth));
        // The label is the second child of the layout that holds the icon.
        assertEquals("练习", ((TextView) ((android.view.ViewGroup) start.findViewById(R.id.myacth).getParent()).getChildAt(1)).getText().toString());
        start.findViewById(R.id.mysta).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.drawable.statistical_icon, icon(start, R.id.mysta));
        // Selecting the statistics tab (item 3) turns the practice icon back to its unselected
        // form.
        assertEquals(R.drawable.acth_icon, icon(start, R.id.myacth));
        // A swipe, done here with setCurrentItem(1), must update the icons too, so the pager's
        // page change and not only the click handlers keep them in sync.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.my_table_icon, icon(start, R.id.mywork));
        assertEquals(R.drawable.my_sta, icon(start, R.id.mysta));
    }

    /**
     * This is the shared body of the two bank-failure tests. The run starts with a token and both
     * flags stored. It expects the token cleared to "" while isSafeDialog stays true and isFirstIn
     * stays false.
     */
    private void assertBackToLoginKeepingOnlyTheTwoFlags() throws Exception {
        SPUtil.putString(app, "token", "abc");
        SPUtil.putBoolean(app, "isFirstIn", false);
        SPUtil.putBoolean(app, "isSafeDialog", true);
        StartActivity start = start();
        awaitReplies();
        // This also passes when getMsg was never requested, since lastToken then gives null.
        assertNotEquals("abc", lastToken("Init/getMsg"));
        assertEquals("题库更新，请重新登录即可下载最新题库", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextName());
        assertTrue(start.isFinishing());
        assertEquals("", SPUtil.getString(app, "token"));
        assertTrue(SPUtil.getBoolean(app, "isSafeDialog"));
        // With a default of true, a removed key would fail here, so the flag must still be stored
        // as false.
        assertTrue(!SPUtil.getBoolean(app, "isFirstIn", true));
    }

    @Test
    public void withoutTheBankGoesBackToLogin() throws Exception {
        StandIn.server();
        // Deleting the bank file before the start makes the screen find no bank.
        StandIn.BANK.delete();
        assertBackToLoginKeepingOnlyTheTwoFlags();
    }

    @Test
    public void aBankWithoutLangTypeGoesBackToLogin() throws Exception {
        StandIn.server();
        StandIn.BANK.delete();
        // The bank is recreated with only ExamInfo and QuestionClass, so it exists but lacks the
        // LangType table.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(StandIn.BANK, null);
        db.execSQL("create table ExamInfo (id integer, radioNum text)");
        db.execSQL("create table QuestionClass (id integer, description text)");
        db.close();
        assertBackToLoginKeepingOnlyTheTwoFlags();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        StandIn.installBank();
        session(ZHANG);
        // Setting the installed version code to 0 makes any version the server offers newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        start();
        // The offer is picked by its title among all shown dialogs, which carries the version
        // number 1.
        AlertDialog offer = (AlertDialog) awaitShown(d -> d instanceof AlertDialog
                && "发现新版本 1".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = awaitNext();
        // A view intent with the package-archive MIME type is how an APK is handed to the platform
        // installer.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theMessageOffersOnlineCertificationForTheArea() throws Exception {
        StandIn.installBank();
        session(ZHANG);
        start();
        // The message dialog is found by its menu view, since other dialogs may also be shown.
        Dialog tips = awaitShown(d -> d.findViewById(R.id.quick_tips_menu1) != null);
        assertEquals("您好，张三", ((TextView) tips.findViewById(R.id.quick_tips_tip1)).getText().toString());
        tips.findViewById(R.id.quick_tips_menu1).performClick();
        Intent cert = awaitNext();
        assertEquals(OnlineCertActivity.class.getName(), cert.getComponent().getClassName());
        OnlineCertActivity screen = Robolectric.buildActivity(OnlineCertActivity.class, cert).setup().get();
        // The area shown comes to OnlineCertActivity through the intent built from the message
        // dialog.
        assertEquals("城东区", ((TextView) screen.findViewById(R.id.online_cert_area)).getText().toString());
    }

    @Test
    public void anExpiredSessionGetsNoMessage() throws Exception {
        StandIn.installBank();
        StandIn.server();
        SPUtil.putString(app, "token", "expired");
        start();
        awaitReplies();
        // getMsg was still requested with the expired token, yet no dialog of any kind was shown.
        assertEquals("expired", lastToken("Init/getMsg"));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /** Waits until every request of the app has had its reply. */
    private static void awaitReplies() throws Exception {
        // The count is also 0 before the app has enqueued anything, so this is only called after
        // start().
        StandIn.await(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    private static String lastToken(String path) throws Exception {
        // lastRequest gives null for a path never requested, and so does this helper.
        Map<String, String> request = StandIn.server().lastRequest(path);
        return request == null ? null : request.get("token");
    }

    private static Dialog awaitShown(Predicate<Dialog> which) throws Exception {
        // A one-element array lets the lambda store its result. The loop does not stop at the
        // first match, so the last matching dialog in shown order wins. Once a dialog is found it
        // stays set on later polls.
        Dialog[] found = new Dialog[1];
        StandIn.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (which.test(dialog)) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void thePracticeTabOpensChapterPracticeAndTheErrorProneSet() {
        // PracticeActivity is built on its own, with no session or bank prepared, and each tap
        // only has to start the right activity.
        PracticeActivity practice = Robolectric.buildActivity(PracticeActivity.class).setup().get();
        practice.findViewById(R.id.practice_zhangjie).performClick();
        assertEquals(MainZhangjieActivity.class.getName(), nextName());
        practice.findViewById(R.id.practice_error).performClick();
        assertEquals(MainTabActivity.class.getName(), nextName());
    }
}
