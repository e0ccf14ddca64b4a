/*
 * One Robolectric test follows a question from a wrong answer to the error-prone set. The question
 * is missed in chapter practice (mode 2, with chapter "2" written to params.xml). MainTabActivity
 * must then list it as its only row, numbered "1. ". Tapping that row must open ClassicsActivity
 * showing the question, its four options and the right answer. ExamScreens prepares the bank and
 * reads and picks options on pager pages.
 */
package com.cysanex.exam2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ExamScreens.page;
import static testutil.ExamScreens.pick;
import static testutil.ExamScreens.question;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brivolia.leigo.chinajtxx.R;
import cn.brivolia.leigo.util.Xml_Operate_classid;
import com.cysanex.exam2.widget.TopicActivity1;
import testutil.ExamScreens;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void questionsAnsweredWrongAreListedAndOpenWithTheirAnswer() throws Exception {
        ExamScreens.prepare(app);
        Xml_Operate_classid classid = new Xml_Operate_classid(app);
        // The chapter id is written before TopicActivity1 is built, so the practice screen loads
        // chapter 2.
        classid.Write(classid.WriteXml("2"), "params.xml");
        TopicActivity1 topics = Robolectric.buildActivity(TopicActivity1.class,
                new Intent(app, TopicActivity1.class).putExtra("mode", 2)).setup().get();
        LinearLayout first = page(topics, 0);
        String missed = question(first);
        String answer = ExamScreens.answerOf(missed);
        // wrongOf gives a letter other than the answer, which puts this question into the
        // error-prone set.
        pick(first, ExamScreens.wrongOf(answer));

        MainTabActivity tab = Robolectric.setupActivity(MainTabActivity.class);
        // Idling lets the pager create its fragments before the list fragment is looked up.
        ExamScreens.idle();
        assertEquals("易错题集", ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // fragments, so this reaches the list at position 0.
        ListView list = ((ListFragment) tab.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_tab_pager + ":0")).getListView();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1. " + missed, list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);

        Intent next = shadowOf(tab).getNextStartedActivity();
        ClassicsActivity shown = Robolectric.buildActivity(ClassicsActivity.class, next).setup().get();
        assertEquals(missed, ((TextView) shown.findViewById(R.id.classics_question)).getText().toString());
        // The options are shown one per line, each led by its letter and a dot.
        assertEquals("A.驾驶证\nB.从业资格证\nC.身份证\nD.行驶证",
                ((TextView) shown.findViewById(R.id.classics_options)).getText().toString());
        assertEquals("正确答案：" + answer, ((TextView) shown.findViewById(R.id.classics_answer)).getText().toString());
    }
}
