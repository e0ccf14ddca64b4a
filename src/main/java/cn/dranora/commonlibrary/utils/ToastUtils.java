/*
 * Shows short toasts, either with any given text or with a fixed message asking the user to check
 * the network and retry.
 */
package cn.dranora.commonlibrary.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showNetErrorToast(Context context) {
        showToast(context, "网络异常，请检查网络后重试");
    }
}
