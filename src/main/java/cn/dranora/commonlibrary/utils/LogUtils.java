/*
 * Writes messages to Logcat at error level under one fixed tag.
 */
package cn.dranora.commonlibrary.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void showLog(String msg) {
        Log.e(TAG, msg);
    }
}
