package cn.brivolia.leigo.chinajtxx;

import android.content.Context;

/**
 * Holds the app's log dump; the callers only stop it when the user's data is cleared.
 */
public class LogcatHelper {
    private static LogcatHelper instance;
    private Process dump;

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper();
        }
        return instance;
    }

    public synchronized void stop() {
        if (dump != null) {
            dump.destroy();
            dump = null;
        }
    }
}
