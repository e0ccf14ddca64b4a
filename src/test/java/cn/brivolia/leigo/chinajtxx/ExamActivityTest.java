/*
 * Robolectric tests of the exam tab and the formal exam, each run after ExamScreens.prepare. They
 * check where every entry of ExamActivity leads, the notice for a region without an exam, the
 * score upload and result screen after a one-answer formal exam, and the refusal once five formal
 * exams have begun for the card.
 */
package cn.brivolia.leigo.chinajtxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.ExamScreens.answerOf;
import static testutil.ExamScreens.page;
import static testutil.ExamScreens.pick;
import static testutil.ExamScreens.question;
import static testutil.Steps.touch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brivolia.leigo.util.SPUtil;
import com.cysanex.exam2.RecordActivity;
import com.cysanex.exam2.ZhdetailsRecordActivity;
import com.cysanex.exam2.model.QuestionBankService;
import com.cysanex.exam2.widget.TopicActivity1;
import standin.ExamApi;
import standin.StandInServer;
import testutil.ExamScreens;
import testutil.StandIn;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {
    /**
     * A single application instance serves SPUtil and the question bank calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ExamScreens.prepare(app);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent, so each call consumes one start; calls must follow the clicks
     * in order, and null means nothing was started.
     */
    private String next(ShadowActivity shadow) {
        Intent intent = shadow.getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreens() {
        ExamActivity tab = Robolectric.setupActivity(ExamActivity.class);
        ShadowActivity shadow = shadowOf(tab);
        assertEquals("模拟考试", text(tab, R.id.monitext));
        // The formal entry shows its question count on a second line.
        assertEquals("正式考试\n5题", text(tab, R.id.kaoshitext));

        // touch and performClick both start screens here, and each started intent is consumed by
        // next or getNextStartedActivity in turn.
        touch(tab.findViewById(R.id.guize));
        assertEquals(GuizeActivity.class.getName(), next(shadow));
        // Each rules screen is also opened on its own to check its text.
        assertTrue(text(Robolectric.setupActivity(GuizeActivity.class), R.id.textView10).contains("考试时间为30分钟"));
        tab.findViewById(R.id.jiqiao).performClick();
        assertEquals(Guize1Activity.class.getName(), next(shadow));
        assertTrue(text(Robolectric.setupActivity(Guize1Activity.class), R.id.guize1_tips).contains("才可以点击“交卷”"));
        touch(tab.findViewById(R.id.moni));
        Intent mock = shadow.getNextStartedActivity();
        assertEquals(TopicActivity1.class.getName(), mock.getComponent().getClassName());
        // Mode 4 is the mode in which TopicController draws a random paper by ExamInfo counts.
        assertEquals(4, mock.getIntExtra("mode", 0));
        touch(tab.findViewById(R.id.mokao));
        assertEquals(RecordActivity.class.getName(), next(shadow));
        touch(tab.findViewById(R.id.chengji));
        // With nothing to show, chengji only shows a toast and starts no screen.
        assertEquals("还没有相关内容", ShadowToast.getTextOfLatestToast());
        assertNull(next(shadow));
    }

    @Test
    public void regionWithoutExamOnlyShowsTheNotice() {
        // e_totalNum "0" marks a region without an exam, and language "2" is checked through the
        // first character of the guize label.
        SPUtil.putString(app, "e_totalNum", "0");
        SPUtil.putString(app, "language", "2");
        ExamActivity tab = Robolectric.setupActivity(ExamActivity.class);
        assertEquals('\u0f61', text(tab, R.id.guize).charAt(0));
        assertEquals("该地区无需考试", text(tab, R.id.kaoshitext));
        // Each of the three entries answers with the same toast and starts nothing.
        for (int id : new int[]{R.id.moni, R.id.kaoshi, R.id.mokao}) {
            touch(tab.findViewById(id));
            assertEquals("该地区无需参加考试", ShadowToast.getTextOfLatestToast());
        }
        assertNull(next(shadowOf(tab)));
    }

    @Test
    public void formalExamUploadsTheScoreAndShowsTheResult() throws Exception {
        StandInServer server = StandIn.server();
        ExamScreens.login(app);
        // as the formal-exam entry opens it once Exam/isExam allows (see the next test)
        Intent formal = new Intent(app, TopicActivity1.class).putExtra("mode", 4).putExtra("biaoshi", 1);
        TopicActivity1 exam = Robolectric.buildActivity(TopicActivity1.class, formal).setup().get();
        assertEquals("正式考试", text(exam, R.id.tv_title));
        LinearLayout first = page(exam, 0);
        // Only the first question is answered, with its right answer.
        pick(first, answerOf(question(first)));
        ((Chronometer) exam.findViewById(R.id.ch_topic_test_1)).setText("300");
        // The chronometer text was set to "300" just before, which the result shows as 5分钟0秒.
        exam.findViewById(R.id.btn_topic_test_submit).performClick();
        // Confirms the submission in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.customone_positive).performClick();
        StandIn.await(() -> shadowOf(exam).peekNextStartedActivity() != null);
        // One right answer out of the paper's five questions matches the 20% accuracy asserted
        // below.
        assertEquals("20", server.lastRequest("Exam/saveScore").get("score"));
        assertEquals("成绩已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(ZhdetailsRecordActivity.class.getName(), next(shadowOf(exam)));

        ZhdetailsRecordActivity result = Robolectric.setupActivity(ZhdetailsRecordActivity.class);
        assertEquals("20分", text(result, R.id.detail_score));
        assertEquals("20%", text(result, R.id.detail_accuracy));
        assertEquals("5分钟0秒", text(result, R.id.detail_usetime));
        assertEquals("未通过考试！::>_<::", text(result, R.id.detail_exam_times));
        // getRadio counts type-1 ids in RightTime, which the formal exam leaves at zero.
        assertEquals(0, new QuestionBankService().getRadio(app));
    }

    @Test
    public void formalExamEntryOpensTheExamFiveTimesThenShowsTheRefusal() throws Exception {
        StandIn.server();
        ExamScreens.login(app);
        ExamActivity tab = Robolectric.setupActivity(ExamActivity.class);
        // Formal exams may already have begun for this card, so the loop opens only the rest up to
        // five.
        int before = ExamApi.begun(ExamScreens.CARD);
        for (int opened = before; opened < 5; opened++) {
            touch(tab.findViewById(R.id.kaoshi));
            StandIn.await(() -> shadowOf(tab).peekNextStartedActivity() != null);
            Intent formal = shadowOf(tab).getNextStartedActivity();
            assertEquals(TopicActivity1.class.getName(), formal.getComponent().getClassName());
            assertEquals(4, formal.getIntExtra("mode", 0));
            assertEquals(1, formal.getIntExtra("biaoshi", 0));
        }
        // Reset so that the wait below sees only the toast from the sixth tap.
        ShadowToast.reset();
        touch(tab.findViewById(R.id.kaoshi));
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("考试次数已用完", ShadowToast.getTextOfLatestToast());
        assertNull(next(shadowOf(tab)));
        // The refused tap must leave the count of begun exams at five.
        assertEquals(5, ExamApi.begun(ExamScreens.CARD));
    }
}
