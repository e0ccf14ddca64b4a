/*
 * Robolectric tests of chapter practice. MainZhangjieActivity lists the chapters of the prepared
 * bank, and tapping the second row must store chapter "2" in params.xml and start TopicActivity1
 * in mode 2. Each page of that practice is checked against the bank's Question table to confirm it
 * belongs to that chapter. A second test checks the colours after a wrong pick: red for the pick,
 * green for the right option. setUp prepares the bank and files through ExamScreens before each
 * test.
 */
package com.cysanex.exam2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ExamScreens.option;
import static testutil.ExamScreens.page;
import static testutil.ExamScreens.pick;
import static testutil.ExamScreens.question;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brivolia.leigo.chinajtxx.R;
import cn.brivolia.leigo.util.Xml_Operate_classid;
import com.cysanex.exam2.widget.TopicActivity1;
import testutil.ExamScreens;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MainZhangjieActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ExamScreens.prepare(app);
    }

    /**
     * Looks the question up by its exact text and returns the first row's classId. If no row
     * matches, moveToFirst fails and getInt throws. The cursor closes before the database does.
     */
    private int chapterOf(String question) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(StandIn.BANK.getPath(), null);
        try (Cursor cursor = db.rawQuery("SELECT classId FROM Question WHERE question = ?", new String[]{question})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void chaptersOfTheLanguageAreListedAndATapPractisesThatChapterOnly() {
        MainZhangjieActivity chapters = Robolectric.setupActivity(MainZhangjieActivity.class);
        ExamScreens.idle();
        ListView list = ((ListFragment) chapters.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_tab_pager + ":0")).getListView();
        ListAdapter rows = list.getAdapter();
        // The prepared bank has two chapters, numbered from 1 in their row text.
        assertEquals(2, rows.getCount());
        // The row view is built straight from the adapter, so the check does not depend on the
        // list having laid out its children.
        assertEquals("2. 安全行车常识", ((TextView) rows.getView(1, null, list).findViewById(R.id.textss)).getText().toString());

        list.performItemClick(null, 1, 0);
        Xml_Operate_classid classid = new Xml_Operate_classid(app);
        classid.ReadXml();
        // The second row, numbered 2, stores chapter id "2".
        assertEquals("2", classid.getClassid());
        Intent practice = shadowOf(chapters).getNextStartedActivity();
        assertEquals(TopicActivity1.class.getName(), practice.getComponent().getClassName());
        assertEquals(2, practice.getIntExtra("mode", 0));

        TopicActivity1 topics = Robolectric.buildActivity(TopicActivity1.class, practice).setup().get();
        assertEquals("章节练习", ((TextView) topics.findViewById(R.id.tv_title)).getText().toString());
        ViewPager pager = topics.findViewById(R.id.topic_pager);
        // The prepared bank has three questions in chapter 2.
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Moving the pager first makes it create page i, because the pager keeps only pages
            // near the current one.
            pager.setCurrentItem(i);
            assertEquals(2, chapterOf(question(page(topics, i))));
        }
    }

    @Test
    public void aWrongPickTurnsRedAndTheRightOptionGreen() {
        Xml_Operate_classid classid = new Xml_Operate_classid(app);
        // This test uses chapter 1, whose first page gives the question to answer wrongly.
        classid.Write(classid.WriteXml("1"), "params.xml");
        TopicActivity1 topics = Robolectric.buildActivity(TopicActivity1.class,
                new Intent(app, TopicActivity1.class).putExtra("mode", 2)).setup().get();
        LinearLayout first = page(topics, 0);
        String answer = ExamScreens.answerOf(question(first));
        String wrong = ExamScreens.wrongOf(answer);
        pick(first, wrong);
        assertEquals(Color.RED, option(first, wrong).getCurrentTextColor());
        assertEquals(Color.GREEN, option(first, answer).getCurrentTextColor());
    }
}
