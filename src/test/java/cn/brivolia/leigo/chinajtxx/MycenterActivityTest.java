/*
 * Tests the learner's centre screen: profile and progress text, portrait loading with a fallback,
 * reloading on the study-time broadcast, and what finished training unlocks (the address offer and
 * the on-job declaration). It also covers the certificate image with its save, and the links to
 * settings and the about screen. centre() logs in a given card through Steps.session and waits
 * until the progress text is filled. finishTraining() posts each lesson's full length to the
 * server.
 */
package cn.brivolia.leigo.chinajtxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Steps.LI;
import static testutil.Steps.WANG;
import static testutil.Steps.ZHAO;
import static testutil.Steps.awaitToast;
import static testutil.Steps.nextName;
import static testutil.Steps.open;
import static testutil.Steps.session;
import static testutil.Steps.text;
import static testutil.Steps.type;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.brivolia.leigo.custom.SpringProgressView;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MycenterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The wait matters because the progress text is empty until the server's reply arrives, and
     * the assertions read it.
     */
    private MycenterActivity centre(String card) throws Exception {
        session(card);
        MycenterActivity centre = Robolectric.buildActivity(MycenterActivity.class).setup().get();
        StandIn.await(() -> text(centre, R.id.now).length() > 0);
        return centre;
    }

    /** Watches every lesson of the stand-in's course to its end. */
    private void finishTraining() throws Exception {
        // These are the full lengths of lessons 1, 2 and 3.
        Learner.submit("1", 1800);
        Learner.submit("2", 300);
        Learner.submit("3", 600);
    }

    @Test
    public void showsTheLearnerAndTheProgressSoFar() throws Exception {
        MycenterActivity centre = centre(LI);
        assertEquals("李四", text(centre, R.id.yonghu));
        assertEquals("CYZ-0001", text(centre, R.id.cyzheng));
        assertEquals(LI, text(centre, R.id.idcardno));
        assertEquals("客运驾驶员", text(centre, R.id.my_title));
        assertEquals("0.0学时", text(centre, R.id.now));
        assertEquals("0.75学时", text(centre, R.id.tishi));
    }

    @Test
    public void showsThePortraitOrTheDefaultOneWhenItCannotBeLoaded() throws Exception {
        ImageView face = centre(LI).findViewById(R.id.headerimga);
        // The loaded portrait is 160 wide; the default image checked below is 96 wide, which tells
        // the two apart.
        StandIn.await(() -> face.getDrawable().getIntrinsicWidth() == 160);
        assertEquals(160, face.getDrawable().getIntrinsicWidth());

        // header.xml is rewritten to an address the fetch cannot load, so a new centre must fall
        // back to the default portrait.
        new cn.brivolia.leigo.util.Xml_Operate_header(app).Write("<params><header>http://127.0.0.1:1/x.png</header></params>", "header.xml");
        ImageView fallback = Robolectric.buildActivity(MycenterActivity.class).setup().get().findViewById(R.id.headerimga);
        Thread.sleep(500); // the failed fetch runs on its own thread
        assertEquals(96, fallback.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void theStudyTimeBroadcastReloadsTheProgressUntilTheCentreCloses() throws Exception {
        session(ZHAO);
        ActivityController<MycenterActivity> shown = Robolectric.buildActivity(MycenterActivity.class).setup();
        MycenterActivity centre = shown.get();
        StandIn.await(() -> text(centre, R.id.now).length() > 0);
        String before = text(centre, R.id.now);
        // Finishing lesson 3 on the server changes the progress, but the screen shows it only
        // after the broadcast below.
        Learner.submit("3", 600);
        Intent refresh = new Intent(MycenterActivity.ACTION_REFRESH_MAIN);
        app.sendBroadcast(refresh);
        StandIn.await(() -> !text(centre, R.id.now).equals(before));
        assertNotEquals(before, text(centre, R.id.now));
        shown.destroy();
        // After destroy no receiver for the action remains on the application.
        assertTrue(shadowOf(app).getReceiversForIntent(refresh).isEmpty());
    }

    @Test
    public void finishedTrainingFillsTheBarAndOffersTheMailingAddress() throws Exception {
        session(WANG);
        finishTraining();
        MycenterActivity centre = centre(WANG);
        assertEquals("已完成本周期培训", text(centre, R.id.now));
        SpringProgressView bar = centre.findViewById(R.id.progressBar);
        // The delta of 0 asks for a full bar exactly.
        assertEquals(bar.getMaxCount(), bar.getCurrentCount(), 0);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the offer leads on to AddressActivity.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AddressActivity address = open(AddressActivity.class);
        type(address, R.id.address_text, "幸福路1号");
        address.findViewById(R.id.address_save).performClick();
        assertEquals("地址已保存", awaitToast("地址已保存"));
        assertTrue(address.isFinishing());
        // A new address screen loads the saved address from the server, so the check waits for the
        // field to fill.
        AddressActivity again = Robolectric.buildActivity(AddressActivity.class).setup().get();
        StandIn.await(() -> text(again, R.id.address_text).length() > 0);
        assertEquals("幸福路1号", text(again, R.id.address_text));
    }

    @Test
    public void theOnJobDeclarationNeedsTheTrainingDoneThenOpensOnlineCertification() throws Exception {
        Thread.sleep(1000);
        // LI has not finished training, so the declaration is refused with a toast; WANG has, so
        // it opens OnlineCertActivity with the area filled in.
        centre(LI).findViewById(R.id.onlineLayout).performClick();
        assertEquals("请先完成本周期培训，再进行在职声明", awaitToast("请先完成本周期培训，再进行在职声明"));

        session(WANG);
        finishTraining();
        Thread.sleep(1000);
        centre(WANG).findViewById(R.id.onlineLayout).performClick();
        OnlineCertActivity cert = open(OnlineCertActivity.class);
        assertEquals("城东区", text(cert, R.id.online_cert_area));
    }

    @Test
    public void theCertificateIsShownAndSavedAsJpeg() throws Exception {
        centre(LI).findViewById(R.id.relayoutCert).performClick();
        MyCertImageActivity cert = open(MyCertImageActivity.class);
        ImageView pic = cert.findViewById(R.id.pic);
        StandIn.await(() -> pic.getDrawable() != null);
        assertNotNull(pic.getDrawable());
        // Saving shows its toast right after the click, and exactly one .jpg file must be in
        // external storage.
        cert.findViewById(R.id.download).performClick();
        assertEquals("保存到相册成功", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
    }

    @Test
    public void aboutLeadsToTheHelpVideosAndSettingsOpen() throws Exception {
        MycenterActivity centre = centre(LI);
        // relayout4 starts SetActivity; relayout6 opens the about screen, whose version field
        // reads "1" and whose help entry starts ExplainActivity.
        centre.findViewById(R.id.relayout4).performClick();
        assertEquals(SetActivity.class.getName(), nextName());
        centre.findViewById(R.id.relayout6).performClick();
        guanyuActivity about = open(guanyuActivity.class);
        assertEquals("1", ((TextWithText) about.findViewById(R.id.guanyu_version)).getString());
        about.findViewById(R.id.guanyu_help).performClick();
        assertEquals(ExplainActivity.class.getName(), nextName());
    }
}
