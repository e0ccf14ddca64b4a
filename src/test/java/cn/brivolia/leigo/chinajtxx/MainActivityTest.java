/*
 * Covers the login screen: empty-field toasts, what a successful login stores (token, ID card
 * number, work type and portrait XML), where it leads on the first and later logins, the
 * remembered password, the chosen language, accounts sent to AsActivity, and a refused login.
 * Steps.login runs a full login and returns the login screen, and nextName gives the class of the
 * next started activity.
 */
package cn.brivolia.leigo.chinajtxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.Steps.LI;
import static testutil.Steps.ZHANG;
import static testutil.Steps.ZHOU;
import static testutil.Steps.login;
import static testutil.Steps.nextName;
import static testutil.Steps.text;
import static testutil.Steps.type;

import android.app.Application;
import android.widget.CheckBox;

import com.cysanex.exam2.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.brivolia.leigo.util.SPUtil;
import cn.brivolia.leigo.util.Xml_Operate_header;
import cn.brivolia.leigo.util.Xml_Operate_worktype;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loginStoresTheSessionAndOpensTheBankDownloadFirstThenTheMainFrame() throws Exception {
        // The first login on fresh settings finishes the login screen and starts WelcomeActivity,
        // which the test name calls the bank download.
        MainActivity first = login(ZHANG, "123456");
        assertTrue(first.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), nextName());
        assertFalse(SPUtil.getString(app, "token").isEmpty());
        assertEquals(ZHANG, SPUtil.getString(app, "idcard"));
        // Work type and portrait are read back from the XML files the login wrote, not from the
        // settings.
        Xml_Operate_worktype worktype = new Xml_Operate_worktype(app);
        worktype.ReadXml();
        assertEquals("1", worktype.getWork_type());
        Xml_Operate_header header = new Xml_Operate_header(app);
        header.ReadXml();
        assertTrue(header.getHeader().endsWith("/Uploads/Photo/portrait.png"));

        // The second login, after the first has stored its session, goes to StartActivity instead.
        login(ZHANG, "123456");
        assertEquals(StartActivity.class.getName(), nextName());
    }

    @Test
    public void emptyAccountOrPasswordGetsItsToast() throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both fields are empty, so the account check fires first; the password toast shows only
        // once an account is typed.
        login.findViewById(R.id.login).performClick();
        assertEquals("请填写账号！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.username, ZHANG);
        login.findViewById(R.id.login).performClick();
        assertEquals("请填写密码！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rememberedPasswordFillsBothFieldsOnTheNextOpen() throws Exception {
        login(ZHANG, "123456");
        // Without the checkbox ticked, the earlier login leaves the username blank on the next
        // open.
        MainActivity notRemembered = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("", text(notRemembered, R.id.username));

        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(login, R.id.username, ZHANG);
        type(login, R.id.password, "123456");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        // Waiting for the finish makes sure the remembered values are stored before a new instance
        // reads them.
        StandIn.await(login::isFinishing);

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ZHANG, text(again, R.id.username));
        assertEquals("123456", text(again, R.id.password));
        assertTrue(((CheckBox) again.findViewById(R.id.checkBox)).isChecked());
    }

    @Test
    public void theLanguageChosenIsSentAndKept() throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The language button changes the login button's label to the text asserted below; the
        // login request then sends language "2" and the settings keep it.
        login.findViewById(R.id.america).performClick();
        assertEquals("\u0f50\u0f7c\u0f0b\u0f60\u0f42\u0f7c\u0f51\u0f0d", text(login, R.id.login));
        type(login, R.id.username, ZHANG);
        type(login, R.id.password, "123456");
        login.findViewById(R.id.login).performClick();
        StandIn.await(login::isFinishing);
        assertEquals("2", StandIn.server().lastRequest("User/login").get("language"));
        assertEquals("2", SPUtil.getString(app, "language"));
    }

    @Test
    public void anUnpaidOrPhotolessAccountGoesToAsActivity() throws Exception {
        // Per the test name, LI and ZHOU are the unpaid and the photoless accounts; both lead to
        // AsActivity.
        login(LI, "123456");
        assertEquals(AsActivity.class.getName(), nextName());
        login(ZHOU, "123456");
        assertEquals(AsActivity.class.getName(), nextName());
    }

    @Test
    public void aRefusedLoginShowsTheStandInsMessage() throws Exception {
        // A wrong password keeps the login screen open, shows the server's message as a toast, and
        // stores no token.
        MainActivity login = login(ZHANG, "wrong1");
        assertFalse(login.isFinishing());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtil.getString(app, "token"));
    }
}
