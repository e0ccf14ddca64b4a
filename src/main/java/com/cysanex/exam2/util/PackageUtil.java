/*
 * Wraps the app's package name in a ContentValues under the key packageName.
 */
package com.cysanex.exam2.util;

import android.content.ContentValues;
import android.content.Context;

public class PackageUtil {
    public static ContentValues getAppInfo(Context context) {
        ContentValues values = new ContentValues();
        values.put("packageName", context.getPackageName());
        return values;
    }
}
