package testutil;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

import cn.brivolia.leigo.chinajtxx.R;
import cn.brivolia.leigo.chinajtxx.UrlUntils;
import cn.brivolia.leigo.util.SPUtil;
import com.cysanex.exam2.controller.WelcomeController;

/** The exam screens' state and question pages, as the tests use them. */
public class ExamScreens {
    public static final String CARD = "420102199001011234";

    /** A fresh bank with its local tables, language 1 and the e_ values StartActivity writes from ExamInfo. */
    public static void prepare(Context app) throws Exception {
        SPUtil.clear(app);
        StandIn.installBank();
        new WelcomeController().init(app);
        SPUtil.putString(app, "language", "1");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(StandIn.BANK.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor info = db.rawQuery("SELECT * FROM ExamInfo WHERE id = 1", null)) {
            info.moveToFirst();
            for (int i = 1; i < info.getColumnCount(); i++) {
                SPUtil.putString(app, "e_" + info.getColumnName(i), info.getString(i));
            }
            SPUtil.putString(app, "e_totalNum", String.valueOf(info.getInt(1) + info.getInt(3) + info.getInt(5)));
        } finally {
            db.close();
        }
    }

    /** Logs the seeded account in and stores its token as the login screen does. */
    public static void login(Context app) throws Exception {
        StandIn.server();
        Map<String, String> params = new HashMap<>();
        params.put("user_card", CARD);
        params.put("user_pwd", "123456");
        SPUtil.putString(app, "token", StandIn.post(UrlUntils.Login, params).getJSONObject("data").getString("token"));
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of a question page (question text, options, the multiple-choice button). */
    public static LinearLayout page(FragmentActivity activity, int position) {
        idle();
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.topic_pager + ":" + position);
        return (LinearLayout) ((ScrollView) fragment.getView()).getChildAt(0);
    }

    /** The question of a page, without its number and type. */
    public static String question(LinearLayout page) {
        String text = ((TextView) page.getChildAt(0)).getText().toString();
        return text.substring(text.indexOf('.') + 1, text.lastIndexOf('['));
    }

    /** The bank's right answer to a question. */
    public static String answerOf(String question) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(StandIn.BANK.getPath(), null);
        try (Cursor cursor = db.rawQuery("SELECT answer FROM Question WHERE question = ?", new String[]{question})) {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            db.close();
        }
    }

    /** A letter other than the right one, for a single or judge question. */
    public static String wrongOf(String answer) {
        return answer.equals("A") ? "B" : "A";
    }

    /** Picks the letters as a user would: taps the radio option, or checks the boxes and confirms. */
    public static void pick(LinearLayout page, String letters) {
        Button confirm = null;
        for (int i = 1; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof CheckBox) {
                ((CheckBox) child).setChecked(letters.contains(((CheckBox) child).getText().subSequence(0, 1)));
            } else if (child instanceof Button && !(child instanceof CompoundButton)) {
                confirm = (Button) child;
            }
        }
        if (confirm != null) {
            confirm.performClick();
        } else {
            option(page, letters).performClick();
        }
        idle();
    }

    /** The radio option of a letter. */
    public static TextView option(LinearLayout page, String letter) {
        RadioGroup group = (RadioGroup) page.getChildAt(page.getChildCount() - 1);
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView option = (TextView) group.getChildAt(i);
            if (option.getText().toString().startsWith(letter)) {
                return option;
            }
        }
        return null;
    }
}
