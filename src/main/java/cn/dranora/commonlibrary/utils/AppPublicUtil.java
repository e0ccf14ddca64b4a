/*
 * Mutable statics set when the class loads: the device model and the Android release come from
 * Build.
 */
package cn.dranora.commonlibrary.utils;

import android.os.Build;

/**
 * Values every request carries.
 */
public class AppPublicUtil {
    public static String AppId = "1";
    public static String modelname = Build.MODEL;
    public static String modelversion = Build.VERSION.RELEASE;
}
