/*
 * Shows a short toast whose text comes from a string resource id.
 */
package com.cysanex.exam2.util;

import android.content.Context;
import android.widget.Toast;

public class UiUtil {
    public static void showToastShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
