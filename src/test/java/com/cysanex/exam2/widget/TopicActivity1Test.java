/*
 * Robolectric tests of TopicActivity1, mostly in mock exam mode (4) and once in practice mode (0).
 * They cover scoring by question type, saved records listed newest first with their details, and
 * the exact-letter rule for multiple choice. They also cover the minimum time before submitting,
 * which depends on s_param, time running out with and without a right answer, and a
 * multiple-choice page redrawn after being left. The last test checks option letters when an
 * earlier option is empty. setUp prepares the bank through ExamScreens and sets s_param to "0"
 * before each test. The private helpers answer a page, submit at a given elapsed time, and find
 * check boxes by letter.
 */
package com.cysanex.exam2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.ExamScreens.answerOf;
import static testutil.ExamScreens.option;
import static testutil.ExamScreens.page;
import static testutil.ExamScreens.pick;
import static testutil.ExamScreens.question;
import static testutil.ExamScreens.wrongOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brivolia.leigo.chinajtxx.R;
import cn.brivolia.leigo.util.SPUtil;
import com.cysanex.exam2.DetailsRecordActivity;
import com.cysanex.exam2.RecordActivity;
import com.cysanex.exam2.model.QuestionBankService;
import testutil.ExamScreens;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class TopicActivity1Test {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ExamScreens.prepare(app);
        SPUtil.putString(app, "s_param", "0");
    }

    /**
     * Mode 4 is the mock exam, whose title the first test checks.
     */
    private TopicActivity1 mock() {
        return Robolectric.buildActivity(TopicActivity1.class, new Intent(app, TopicActivity1.class).putExtra("mode", 4))
                .setup().get();
    }

    /** Answers the page right or wrong; the exam moves on by itself. */
    private void answer(TopicActivity1 exam, int position, boolean right) {
        LinearLayout page = page(exam, position);
        String answer = answerOf(question(page));
        // A wrong answer for several letters drops the first letter: "ABD" becomes "BD", a strict
        // subset that must not count. For a single letter, wrongOf gives another letter.
        pick(page, right ? answer : answer.length() > 1 ? answer.substring(1) : wrongOf(answer));
    }

    /** Submits at the given elapsed seconds and answers the dialog; the screen started next. */
    private Dialog submitAt(TopicActivity1 exam, String seconds) {
        ((Chronometer) exam.findViewById(R.id.ch_topic_test_1)).setText(seconds);
        // The elapsed time is taken from the chronometer's text, so "300" stands for five minutes.
        // When submission is refused no new dialog appears, and the earlier dialog comes back, or
        // null if none was ever shown.
        exam.findViewById(R.id.btn_topic_test_submit).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The check box of a letter on a multiple-choice page, or null. */
    private static CheckBox box(LinearLayout page, String letter) {
        // Labels are matched by prefix, so the letter must lead the box's text. The first match is
        // returned.
        for (int i = 1; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof CheckBox
                    && ((CheckBox) page.getChildAt(i)).getText().toString().startsWith(letter)) {
                return (CheckBox) page.getChildAt(i);
            }
        }
        return null;
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mockExamScoresEachTypeSavesTheRecordAndListsItNewestFirst() {
        TopicActivity1 exam = mock();
        assertEquals("模拟考试", text(exam, R.id.tv_title));
        // The countdown shows the full exam length before anything is answered.
        assertEquals("00:30:00", ((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup)
                exam.findViewById(R.id.ch_topic_test)).getChildAt(0)).getChildAt(0)).getText().toString());
        // paper: two single, one multiple, two judge; right: both single and one judge
        boolean[] right = {true, true, false, true, false};
        for (int i = 0; i < right.length; i++) {
            answer(exam, i, right[i]);
        }
        submitAt(exam, "300").findViewById(R.id.customone_positive).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(exam).getNextStartedActivity();
        assertEquals(DetailsRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("MODE", 0));

        DetailsRecordActivity details = Robolectric.buildActivity(DetailsRecordActivity.class, next).setup().get();
        assertEquals("50分", text(details, R.id.detail_score)); // 2 x 20 + 0 x 40 + 1 x 10 of 100
        assertEquals("共3题", text(details, R.id.detail_sum_answer_right));
        assertEquals("共2题", text(details, R.id.detail_sum_answer_error));
        // Three right of five gives 60%, and 300 seconds shows as five minutes and zero seconds.
        assertEquals("60%", text(details, R.id.detail_accuracy));
        assertEquals("5分钟0秒", text(details, R.id.detail_usetime));

        // The second exam has only its first single-choice question right, for 20 points. Being
        // newer, it must be listed before the 50-point record.
        TopicActivity1 second = mock();
        answer(second, 0, true);
        submitAt(second, "301").findViewById(R.id.customone_positive).performClick();
        RecordActivity list = Robolectric.buildActivity(RecordActivity.class).setup().get();
        ListView records = list.findViewById(R.id.record_list);
        assertEquals(2, records.getAdapter().getCount());
        assertTrue(records.getAdapter().getItem(0).toString().endsWith("20分"));
        assertTrue(records.getAdapter().getItem(1).toString().endsWith("50分"));
        // Tapping the older row must open that record's own details, not the latest ones.
        records.performItemClick(null, 1, 0);
        Intent tapped = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals("50分", text(Robolectric.buildActivity(DetailsRecordActivity.class, tapped).setup().get(),
                R.id.detail_score));
    }

    @Test
    public void multipleChoiceCountsOnlyWithExactlyTheRightLetters() {
        TopicActivity1 exam = mock();
        exam.findViewById(R.id.textView5).performClick();
        exam.findViewById(R.id.textView5).performClick();
        LinearLayout multi = page(exam, 2);
        String answer = answerOf(question(multi));
        QuestionBankService bank = new QuestionBankService();
        pick(multi, answer.substring(1));
        // Each pick replaces the earlier one on the page. For an answer "ABD", the pick "BD"
        // counts 0, "ABD" counts 1, and then "ABCD" drops the count back to 0.
        assertEquals(0, bank.getMulti(app));
        pick(multi, answer);
        assertEquals(1, bank.getMulti(app));
        pick(multi, "ABCD");
        assertEquals(0, bank.getMulti(app));
    }

    @Test
    public void submittingIsRefusedBeforeTwoOrFiveMinutesBySParam() {
        TopicActivity1 exam = mock();
        answer(exam, 0, true);
        // s_param is read at each submit, not when the exam is built. With "1" the limit is 120
        // seconds: 119 is refused with no dialog yet, and 120 asks for confirmation.
        SPUtil.putString(app, "s_param", "1");
        assertNull(submitAt(exam, "119"));
        assertEquals("开考2分钟后才可以提交！", ShadowToast.getTextOfLatestToast());
        Dialog asked = submitAt(exam, "120");
        assertEquals("您确定提交试卷？", ((TextView) asked.findViewById(R.id.customone_message)).getText().toString());
        asked.dismiss();

        // With "0" the limit is 300 seconds: at 299 no new dialog appears, so the dismissed one is
        // still the latest, and 300 shows a fresh one.
        SPUtil.putString(app, "s_param", "0");
        assertEquals(asked, submitAt(exam, "299"));
        assertEquals("开考5分钟后才可以提交！", ShadowToast.getTextOfLatestToast());
        assertNotSame(asked, submitAt(exam, "300"));
    }

    @Test
    public void timeRunningOutOpensTheSubmission() throws Exception {
        // A time length of "0" makes the time run out at once. The dialog comes from the timer, so
        // it is awaited.
        SPUtil.putString(app, "e_timeLen", "0");
        TopicActivity1 exam = mock();
        // One right answer gives the submission a score, so confirming leads to the details
        // screen.
        answer(exam, 0, true);
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("考试时间到！", ((TextView) dialog.findViewById(R.id.customone_message)).getText().toString());
        dialog.findViewById(R.id.customone_positive).performClick();
        assertEquals(DetailsRecordActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timeRunningOutWithNothingRightStillEndsTheExam() throws Exception {
        SPUtil.putString(app, "e_timeLen", "0");
        TopicActivity1 exam = mock();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.customone_positive).performClick();
        // With nothing answered, confirming shows a toast and finishes instead of opening details.
        assertEquals("您还没有答题！", ShadowToast.getTextOfLatestToast());
        assertTrue(exam.isFinishing());
    }

    @Test
    public void aMultipleChoiceAnsweredTwiceShowsOnlyTheLastPicksWhenSeenAgain() {
        TopicActivity1 exam = mock();
        ViewPager pager = exam.findViewById(R.id.topic_pager);
        pager.setCurrentItem(2);
        LinearLayout multi = page(exam, 2);
        String answer = answerOf(question(multi));
        // The first pick of all four letters is replaced by the right answer before the page is
        // left.
        pick(multi, "ABCD");
        pick(multi, answer);
        pager.setCurrentItem(4); // the page's view goes, and is made again on the way back
        pager.setCurrentItem(2);
        LinearLayout again = page(exam, 2);
        for (String letter : new String[]{"A", "B", "C", "D"}) {
            CheckBox box = box(again, letter);
            if (box != null) {
                // Only boxes that exist are checked, since a question may have fewer than four
                // options. A box must be green exactly when its letter is in the answer, so the
                // earlier "ABCD" pick must leave no green behind.
                assertEquals(letter, answer.contains(letter), box.getCurrentTextColor() == Color.GREEN);
            }
        }
    }

    @Test
    public void anEmptyOptionBeforeALaterOneKeepsEachOptionsLetter() {
        TopicActivity1 practice = Robolectric.buildActivity(TopicActivity1.class,
                new Intent(app, TopicActivity1.class).putExtra("mode", 0)).setup().get();
        LinearLayout single = page(practice, 1); // options A, B and D; D is right
        pick(single, "A");
        assertEquals(Color.RED, option(single, "A").getCurrentTextColor());
        assertEquals(Color.GREEN, option(single, "D").getCurrentTextColor());
        ((ViewPager) practice.findViewById(R.id.topic_pager)).setCurrentItem(6);
        LinearLayout multi = page(practice, 6); // options A, B and D; A and D are right
        pick(multi, "AD");
        // D keeps its own letter even though the option before it is empty.
        assertEquals(Color.GREEN, box(multi, "D").getCurrentTextColor());
    }
}
