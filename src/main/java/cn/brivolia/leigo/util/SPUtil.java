/*
 * Static wrappers over the private "config" SharedPreferences. Each call looks up the file again
 * and each write commits on the calling thread. A missing key reads as an empty string, false or
 * 0. The login helpers store the username, password and remember flag in one commit and later read
 * them back into two text fields.
 */
package cn.brivolia.leigo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

/**
 * The app's settings, all in one SharedPreferences file.
 */
public class SPUtil {
    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit blocks until the value is written, and its boolean result is ignored.
        sp(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static void clear(Context context) {
        // Removes every key in the file, the saved login included.
        sp(context).edit().clear().commit();
    }

    /**
     * Keeps the account and password of the last login, and whether they are to be filled in again.
     */
    public static void saveToPre(Context context, String username, String password, boolean remember) {
        // One editor and one commit, so the three values are written together.
        sp(context).edit().putString("username", username).putString("password", password)
                .putBoolean("remember", remember).commit();
    }

    public static boolean readPassword(Context context) {
        return getBoolean(context, "remember");
    }

    /**
     * Both fields get empty text when nothing was saved.
     */
    public static void readFromPre(Context context, EditText username, EditText password) {
        username.setText(getString(context, "username"));
        password.setText(getString(context, "password"));
    }
}
