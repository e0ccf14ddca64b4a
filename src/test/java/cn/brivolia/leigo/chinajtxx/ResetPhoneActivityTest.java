/*
 * Tests the password-reset screen: its empty, too-short and mismatch checks, and a full reset
 * started from the login screen, after which the new password must log in. The second test sets
 * ZHAO's password back to 123456 in a finally block, because other tests log in with that
 * password.
 */
package cn.brivolia.leigo.chinajtxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.Steps.ZHAO;
import static testutil.Steps.awaitToast;
import static testutil.Steps.login;
import static testutil.Steps.nextName;
import static testutil.Steps.open;
import static testutil.Steps.session;
import static testutil.Steps.touch;
import static testutil.Steps.type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.Steps;

@RunWith(RobolectricTestRunner.class)
public class ResetPhoneActivityTest {

    @Test
    public void emptyShortOrDifferentPasswordsGetTheirToasts() {
        // The checks run in order: both fields empty, then length, then match. A five-character
        // second entry fails on length before the two entries are compared.
        ResetPhoneActivity reset = Robolectric.buildActivity(ResetPhoneActivity.class).setup().get();
        reset.findViewById(R.id.submit).performClick();
        assertEquals("请输入新密码！", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.ed_pw1, "123456");
        type(reset, R.id.ed_pw2, "12345");
        reset.findViewById(R.id.submit).performClick();
        assertEquals("密码不能小于6位！", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.ed_pw2, "654321");
        reset.findViewById(R.id.submit).performClick();
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResetFromLoginLetsTheNewPasswordLogIn() throws Exception {
        // The finally block runs even when an assertion fails, so the changed password never
        // outlives this test.
        try {
            session(ZHAO);
            MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
            touch(login.findViewById(R.id.resetpassword));
            ResetPhoneActivity reset = open(ResetPhoneActivity.class);
            type(reset, R.id.ed_pw1, "abcdef");
            type(reset, R.id.ed_pw2, "abcdef");
            reset.findViewById(R.id.submit).performClick();
            assertEquals("密码重置成功，请重新登录", awaitToast("密码重置成功，请重新登录"));
            assertTrue(reset.isFinishing());
            // Once the reset finishes, the next started screen is the login screen.
            assertEquals(MainActivity.class.getName(), nextName());
            assertTrue(login(ZHAO, "abcdef").isFinishing());
        } finally {
            Steps.resetPassword(ZHAO, "123456");
        }
    }
}
