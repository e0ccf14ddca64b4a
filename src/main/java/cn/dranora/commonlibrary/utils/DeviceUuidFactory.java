/*
 * Returns one random UUID per install: it reads it from a private preferences file and, on the
 * first call only, creates and saves it so later calls and runs get the same value.
 */
package cn.dranora.commonlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A device id made once and kept across runs.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";

    /**
     * The class-level lock keeps two concurrent first calls from storing different ids.
     */
    public static synchronized String getIdentity(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
        }
        return id;
    }
}
