/*
 * Tests the settings screen: the phone-number change, the password change with its server-side
 * length check, and the logout dialog with and without its tick. Password tests go through
 * changePassword and set ZHAO's password back in a finally block. Logout tests go through
 * logoutDialog, which sets up a session, a started StartActivity and the open dialog.
 */
package cn.brivolia.leigo.chinajtxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.Steps.ZHANG;
import static testutil.Steps.ZHAO;
import static testutil.Steps.awaitToast;
import static testutil.Steps.login;
import static testutil.Steps.next;
import static testutil.Steps.nextName;
import static testutil.Steps.open;
import static testutil.Steps.session;
import static testutil.Steps.text;
import static testutil.Steps.touch;
import static testutil.Steps.type;

import android.app.Application;
import android.app.Dialog;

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
public class SetActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SetActivity settings() {
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    @Test
    public void theNewPhoneNumberIsShownAfterItsChange() throws Exception {
        session(ZHAO);
        // The controller is kept so the settings screen can be taken through its lifecycle again
        // after the phone change.
        org.robolectric.android.controller.ActivityController<SetActivity> shown = Robolectric.buildActivity(SetActivity.class).setup();
        SetActivity settings = shown.get();
        settings.findViewById(R.id.relativelayout3).performClick();
        assertEquals(guanyuActivity.class.getName(), nextName());
        settings.findViewById(R.id.phone).performClick();
        PhoneupdateActivity phone = open(PhoneupdateActivity.class);
        type(phone, R.id.phone_new, "13912345678");
        phone.findViewById(R.id.phone_save).performClick();
        assertEquals("手机号修改成功", awaitToast("手机号修改成功"));
        assertTrue(phone.isFinishing());
        // Taking the screen through pause, stop, restart and resume is like returning from the
        // phone screen; only then is the new number shown.
        shown.pause().stop().restart().start().resume();
        assertEquals("13912345678", text(settings, R.id.phone));
    }

    /**
     * Logs ZHAO in, opens the password screen from settings, types the new password and saves. It
     * returns that screen so a test can check its toast and whether it finished.
     */
    private MimaupdateActivity changePassword(String password) throws Exception {
        session(ZHAO);
        touch(settings().findViewById(R.id.updatemima));
        MimaupdateActivity change = open(MimaupdateActivity.class);
        type(change, R.id.update_mima, password);
        touch(change.findViewById(R.id.save));
        return change;
    }

    @Test
    public void aChangedPasswordEndsTheSessionAndLogsIn() throws Exception {
        try {
            MimaupdateActivity change = changePassword("654321");
            assertEquals("修改成功！", awaitToast("修改成功！"));
            assertTrue(change.isFinishing());
            assertEquals("", SPUtil.getString(app, "token"));
            assertEquals(MainActivity.class.getName(), nextName());
            // The saved password clears the token and opens the login screen, where the new
            // password must work.
            assertTrue(login(ZHAO, "654321").isFinishing());
        } finally {
            Steps.resetPassword(ZHAO, "123456");
        }
    }

    @Test
    public void aNewPasswordShorterThanSixGetsTheStandInsMessage() throws Exception {
        MimaupdateActivity change = changePassword("12345");
        assertEquals("密码不能少于6位", awaitToast("密码不能少于6位"));
        assertFalse(change.isFinishing());
        // The too-short password is refused by the server, so the screen stays open and the token
        // is kept.
        assertFalse(SPUtil.getString(app, "token").isEmpty());
    }

    private Dialog logoutDialog() throws Exception {
        StandIn.installBank();
        session(ZHANG);
        // isFirstIn false and isSafeDialog true are set here so the tick test can show that these
        // two values survive the clear.
        SPUtil.putBoolean(app, "isFirstIn", false);
        SPUtil.putBoolean(app, "isSafeDialog", true);
        // StartActivity is set up before settings so that StartActivity.instances can be checked
        // for finishing after the logout.
        Robolectric.buildActivity(StartActivity.class).setup();
        settings().findViewById(R.id.tuichu).performClick();
        // Drains every started intent, so a later nextName sees only what the dialog itself
        // starts.
        while (next() != null) {
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmingTheLogoutAloneExits() throws Exception {
        Dialog logout = logoutDialog();
        logout.findViewById(R.id.confirm_btn).performClick();
        // Without the tick, confirming finishes StartActivity but keeps the token and starts no
        // other screen.
        assertTrue(StartActivity.instances.isFinishing());
        assertFalse(SPUtil.getString(app, "token").isEmpty());
        assertNull(nextName());
    }

    @Test
    public void confirmingAfterTheTickClearsAllButTheTwoFlagsAndOpensLogin() throws Exception {
        Dialog logout = logoutDialog();
        logout.findViewById(R.id.my_rbtn).performClick();
        logout.findViewById(R.id.confirm_btn).performClick();
        assertTrue(StartActivity.instances.isFinishing());
        assertEquals("", SPUtil.getString(app, "token"));
        // The default is true, so reading false proves the stored false survived the clear.
        assertFalse(SPUtil.getBoolean(app, "isFirstIn", true));
        assertTrue(SPUtil.getBoolean(app, "isSafeDialog"));
        assertEquals(MainActivity.class.getName(), nextName());
    }
}
