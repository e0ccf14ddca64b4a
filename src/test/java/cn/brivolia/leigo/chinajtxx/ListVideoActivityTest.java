/*
 * Drives the course list screen against the StandIn server. Each test logs in, stores the
 * hour-window and daily-length limits, opens the list of units and lessons, and taps rows by flat
 * position. A tap either starts a screen (DHPlayActivity, or a photo screen) with extras, or
 * starts nothing and shows a toast; tap() returns the started intent, or null in the second case.
 * atHour shifts the default time zone to put the wall clock in a chosen hour, and restoreZone puts
 * it back after each test. Learner.afterAPause goes between taps so the next one is not refused as
 * a double tap.
 */
package cn.brivolia.leigo.chinajtxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.ZoneOffset;
import java.util.TimeZone;

import cn.brivolia.leigo.carmea.v2.PhotoSystemTakeActivity;
import cn.brivolia.leigo.chinajtxx.v2.DHPlayActivity;
import cn.brivolia.leigo.util.SPUtil;
import testutil.StandIn;
import testutil.Steps;

@RunWith(RobolectricTestRunner.class)
public class ListVideoActivityTest {
    /**
     * Read when the instance is built, before any atHour call, and JUnit builds a new instance for
     * each test, so this is the zone the test started with.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<ListVideoActivity> controller;
    private ListVideoActivity activity;
    private ExpandableListView list;

    /**
     * TimeZone.setDefault changes the whole JVM, so without this a zone shifted by one test would
     * leak into later tests.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The login's limits stored, then the list opened. */
    private void open(String limittime, String limitlen) throws Exception {
        // "0,0" is the hour pair the tests use when no hour window should block play, and limitlen
        // "0" is the value used when no daily cap should stop it.
        SPUtil.putString(Learner.app(), "limittime", limittime);
        SPUtil.putString(Learner.app(), "limitlen", limitlen);
        // With flagphoto "0" the taps in these tests open DHPlayActivity directly. The
        // photo-screen test calls the overload without arguments instead, keeping what
        // Steps.session stored.
        SPUtil.putString(Learner.app(), "flagphoto", "0");
        open();
    }

    /** The bank in place, the course list opened on the lessons. */
    private void open() throws Exception {
        StandIn.installBank();
        ConnectivityManager net = (ConnectivityManager) Learner.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Android answers true here since 4.0; Robolectric's host answers false unless told.
        Shadows.shadowOf(net).setBackgroundDataSetting(true);
        // setup() takes the activity through create, start and resume. The controller is kept so a
        // test can destroy the list and check that its receiver is gone.
        controller = Robolectric.buildActivity(ListVideoActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.expandablelist);
        // Five rows are expected: a unit header at 0 with lessons at 1 and 2, and another unit
        // header at 3 with a lesson at 4. The tests address rows by these flat positions.
        StandIn.await(() -> list.getChildCount() == 5);
    }

    private View row(int flat) {
        // getChildAt counts only rows on screen, so the flat position is shifted by the first
        // visible one; a row scrolled off would give null.
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private String text(int flat, int id) {
        return ((TextView) row(flat).findViewById(id)).getText().toString();
    }

    /** Taps a row and waits for a play screen or a toast. */
    private Intent tap(int flat) throws Exception {
        // Without this reset, a toast left by an earlier tap would end the wait below at once.
        ShadowToast.reset();
        list.performItemClick(row(flat), flat, list.getItemIdAtPosition(flat));
        // peek leaves the intent in place for the get on the next line; either a started screen or
        // a toast ends the wait.
        StandIn.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // Null when the tap was refused and only a toast appeared.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Makes the clock's hour of day the given one (half past it) by the default time zone. */
    private static void atHour(int hour) {
        // Minute of the day in UTC, taken from the epoch milliseconds; for example 10:00 UTC gives
        // 600.
        long minutes = System.currentTimeMillis() / 60_000 % 1440;
        // Minutes to add to UTC to reach half past the hour, kept in 0..1439; for hour 23 at 10:00
        // UTC this is floorMod(1410 - 600, 1440) = 810.
        long offset = Math.floorMod(hour * 60 + 30 - minutes, 1440);
        // Offsets above 720 minutes are turned negative, so the zone stays within twelve hours of
        // UTC: 810 becomes -630, which is UTC-10:30, and 10:00 UTC then reads as 23:30 local.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) (offset > 720 ? offset - 1440 : offset) * 60)));
    }

    /**
     * Lesson 3 gets 300 of its 600 seconds before the list opens, so row 4's bar shows 50. The two
     * settings are read after opening to show the screen copied them from the server's config.
     */
    @Test
    public void listsTheUnitsWithLengthsAndProgressAfterCopyingSysConfig() throws Exception {
        Learner.login();
        Learner.submit("3", 300);
        open("0,0", "0");
        assertEquals("1", SPUtil.getString(activity, "s_value"));
        assertEquals("0", SPUtil.getString(activity, "s_param"));
        assertEquals("第一单元", text(0, R.id.group));
        assertEquals("道路运输法规", text(1, R.id.name));
        // Lesson 1 is 1800 seconds long, shown here as minutes and seconds.
        assertEquals("30:00", text(1, R.id.address));
        assertEquals("第三单元", text(3, R.id.group));
        assertEquals(50, ((ProgressBar) row(4).findViewById(R.id.progressBar2)).getProgress());
    }

    @Test
    public void aTapOpensThePlayScreenWithTheServersPosition() throws Exception {
        Learner.login();
        // looked is fetched before the tap, and the intent's timess must equal it, so play resumes
        // from the server's position.
        int looked = Learner.limits("1").getInt("looked");
        open("0,0", "0");
        Intent play = tap(1);
        assertEquals(DHPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(looked, play.getIntExtra("timess", -1));
        assertEquals("1", play.getStringExtra("ppid"));
        assertEquals("0", play.getStringExtra("flags"));
        assertEquals("道路运输法规", play.getStringExtra("videoName"));
        assertTrue(play.getStringExtra("dh_url").endsWith("/files/lesson1.mp4"));
    }

    @Test
    public void aUnitAfterAnEmptyOneListsAndOpensItsOwnLessons() throws Exception {
        Learner.login();
        open("0,0", "0");
        assertEquals("应急处置", text(4, R.id.name));
        // ppid 3 shows that the row under the third unit maps to that unit's own lesson and not to
        // a lesson of the first unit.
        assertEquals("3", tap(4).getStringExtra("ppid"));
    }

    @Test
    public void anEmptyUnitCountShowsNoUnits() throws Exception {
        Learner.login();
        open("0,0", "0");
        ShadowToast.reset();
        // a fresh string, as one read back from the settings file
        SPUtil.putString(activity, "num", new String(""));
        // doit is called directly after num is replaced; the wait needs both the toast and an
        // emptied list, since either alone could come first.
        activity.doit();
        StandIn.await(() -> ShadowToast.getLatestToast() != null && list.getChildCount() == 0);
        assertEquals("没有章节", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void playsKeepOneProgressReceiverTillTheListCloses() throws Exception {
        Learner.login();
        open("0,0", "0");
        tap(1);
        // Needed between the two taps, or the second would be refused as a double tap and start no
        // second play.
        Learner.afterAPause();
        tap(1);
        // After two plays from one list, exactly one receiver for this action must be registered,
        // and none once the list is destroyed.
        Intent refresh = new Intent(ListVideoActivity.ACTION_REFRESH_DATE);
        assertEquals(1, Shadows.shadowOf(Learner.app()).getReceiversForIntent(refresh).size());
        controller.destroy();
        assertEquals(0, Shadows.shadowOf(Learner.app()).getReceiversForIntent(refresh).size());
    }

    @Test
    public void aFinishedRowShowsSoAndIsRefused() throws Exception {
        Learner.login();
        // Lesson 2 is 300 seconds long, so this submit finishes it before the list opens.
        Learner.submit("2", 300);
        open("0,0", "0");
        assertEquals("已完成", text(2, R.id.address));
        assertNull(tap(2));
        assertEquals("本小节已完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFastSecondTapIsRefused() throws Exception {
        Learner.login();
        open("0,0", "0");
        // This click is not waited on, so the tap below lands within the double-tap interval and
        // is refused while the first click's request is still running.
        list.performItemClick(row(1), 1, 0);
        tap(1);
        assertEquals("不允许短时间点击两次，请重新点击", ShadowToast.getTextOfLatestToast());
        // The first tap's reply still opens the lesson (and lands within this test).
        StandIn.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(DHPlayActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noNetworkIsRefused() throws Exception {
        Learner.login();
        open("0,0", "0");
        ConnectivityManager net = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the tap's connectivity check fail before any request is
        // made.
        Shadows.shadowOf(net).setActiveNetworkInfo(null);
        assertNull(tap(1));
        assertEquals("网络连接不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoginsHourWindowPastMidnightAllowsOnlyTheDayHoursOnItsPhotoScreen() throws Exception {
        // Steps.session(SUN) stores this account's own hour window, which the test name says wraps
        // past midnight; open() without arguments keeps it.
        Steps.session(Steps.SUN);
        Learner.afterAPause();
        open();
        atHour(23);
        assertNull(tap(1));
        assertEquals("该时间段不允许培训", ShadowToast.getTextOfLatestToast());
        // The refused tap at 23 still counts as a tap, so the double-tap clock is reset before the
        // tap at 6.
        Learner.afterAPause();
        atHour(6);
        assertEquals(PhotoSystemTakeActivity.class.getName(), tap(1).getComponent().getClassName());
    }

    @Test
    public void anHourWindowNotWrappingBlocksItsOwnHours() throws Exception {
        Learner.login();
        // The window "8,12" refuses a tap at 8:30 and allows one at 12:30.
        open("8,12", "0");
        atHour(8);
        assertNull(tap(1));
        assertEquals("该地区不允许在12点到8点视频学习！", ShadowToast.getTextOfLatestToast());
        Learner.afterAPause();
        atHour(12);
        assertEquals(DHPlayActivity.class.getName(), tap(1).getComponent().getClassName());
    }

    @Test
    public void theDailyCapReachedRefusesPlayWithOrWithoutAnHourWindow() throws Exception {
        Learner.login();
        // Submitting one second past looked raises today's total; limitlen is then set to that new
        // total, so no allowance is left.
        Learner.submit("1", Learner.limits("1").getInt("looked") + 1);
        open("0,0", String.valueOf(Learner.limits("1").getInt("today_total")));
        assertNull(tap(1));
        assertEquals("您今天视频学习已达到上限，请明天来学习", ShadowToast.getTextOfLatestToast());
        // With xueshilimit cleared and a window "8,12" at 13:30, the cap must still refuse play.
        SPUtil.putString(activity, "xueshilimit", "0");
        SPUtil.putString(activity, "limittime", "8,12");
        Learner.afterAPause();
        atHour(13);
        assertNull(tap(1));
        assertEquals("您今天视频学习已达到上限，请明天来学习", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLessonThatFitsAfterOneThatOverflowsPlaysWithoutAStop() throws Exception {
        Learner.login();
        int today = Learner.limits("3").getInt("today_total");
        // Seconds of lesson 3 still to watch: for example, 200 already looked leaves 400.
        int rest = 600 - Learner.limits("3").getInt("looked");
        SPUtil.putString(Learner.app(), "xueshilimit", "0");
        // allowance 100 seconds, less than the rest of lesson 3
        open("0,0", String.valueOf(today + 100));
        Intent first = tap(4);
        assertEquals("1", first.getStringExtra("flags"));
        // flags "1" marks a play that stops early, and w is the part of the lesson that does not
        // fit; with rest 400 and allowance 100 it would be 300.
        assertEquals(rest - 100, first.getIntExtra("w", -1));
        // Raising the cap to 600 past today's total makes the whole lesson fit, so the second play
        // has flags "0" and w 0.
        SPUtil.putString(activity, "limitlen", String.valueOf(today + 600));
        Learner.afterAPause();
        Intent second = tap(4);
        assertEquals("0", second.getStringExtra("flags"));
        assertEquals(0, second.getIntExtra("w", -1));
    }

    @Test
    public void todaysAllowanceStopsPlayWhereItEnds() throws Exception {
        Learner.login();
        JSONObject before = Learner.limits("1");
        int looked = before.getInt("looked");
        SPUtil.putString(Learner.app(), "xueshilimit", "100");
        // allowance: cap + 100 / 2 - today's total = 100 seconds
        open("0,0", String.valueOf(before.getInt("today_total") + 50));
        Intent intent = tap(1);
        assertEquals("1", intent.getStringExtra("flags"));
        assertEquals(100, intent.getIntExtra("lim", 0));

        DHPlayActivity play = Robolectric.buildActivity(DHPlayActivity.class, intent).setup().get();
        VideoView video = play.findViewById(R.id.video_view);
        // At looked + 99 seconds, one short of the allowance, play continues; at looked + 100 it
        // stops, the screen finishes, and the server's looked grows by exactly 100.
        video.seekTo((looked + 99) * 1000);
        // Advancing the main looper's clock by one second lets work posted on the main thread run.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(video.isPlaying());
        video.seekTo((looked + 100) * 1000);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!video.isPlaying());
        StandIn.await(play::isFinishing);
        assertEquals(looked + 100, Learner.limits("1").getInt("looked"));
    }

    @Test
    public void thePlayScreensProgressMovesTheRow() throws Exception {
        Learner.login();
        open("0,0", "0");
        DHPlayActivity play = Robolectric.buildActivity(DHPlayActivity.class, tap(1)).setup().get();
        ((VideoView) play.findViewById(R.id.video_view)).seekTo(1799 * 1000);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.await(() -> "已完成".equals(text(1, R.id.address)));
        assertEquals("已完成", text(1, R.id.address));
        assertEquals(100, ((ProgressBar) row(1).findViewById(R.id.progressBar2)).getProgress());
    }
}
