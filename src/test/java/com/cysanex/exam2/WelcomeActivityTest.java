/*
 * Robolectric tests of the bank download in WelcomeActivity. With storage reported as mounted and
 * the bank file deleted, the screen must fetch the bank, start StartActivity, finish, and leave an
 * ExamInfo table with rows. With a broken download link it must show the network error toast and
 * finish. UrlUntils.Main is changed for the failure case and restored in finally, so the other
 * tests keep the normal base.
 */
package com.cysanex.exam2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import cn.brivolia.leigo.chinajtxx.StartActivity;
import cn.brivolia.leigo.chinajtxx.UrlUntils;
import testutil.StandIn;
import testutil.Steps;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void downloadsTheBankToTheDevicePathAndOpensTheMainFrame() throws Exception {
        Steps.session(Steps.ZHANG);
        // Deleting the bank forces a fresh download rather than reuse of an earlier file.
        StandIn.BANK.delete();
        // Storage is reported as mounted so the download path is taken.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(), Steps.awaitNext().getComponent().getClassName());
        // the download thread starts the main frame, then finishes this screen
        StandIn.await(welcome::isFinishing);
        assertTrue(welcome.isFinishing());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(StandIn.BANK.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("select count(*) from ExamInfo", null)) {
            cursor.moveToFirst();
            // A count above zero shows that the downloaded file is a readable database with data,
            // not just a created file.
            assertTrue(cursor.getInt(0) > 0);
        } finally {
            db.close();
        }
    }

    @Test
    public void aFailedDownloadIsToldAndLeavesTheLoadingScreen() throws Exception {
        StandIn.server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String main = UrlUntils.Main;
        // the stand-in links the bank under the app's base, so another base gives a dead link
        UrlUntils.Main = main.replace("/Phone/", "/gone/Phone/");
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // awaitToast polls until that toast is shown and returns its text.
            assertEquals("网络异常，请检查网络后重试", Steps.awaitToast("网络异常，请检查网络后重试"));
            assertTrue(welcome.isFinishing());
        } finally {
            UrlUntils.Main = main;
        }
    }
}
