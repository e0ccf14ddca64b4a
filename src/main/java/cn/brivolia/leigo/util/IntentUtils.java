package cn.brivolia.leigo.util;

public class IntentUtils {
    private static long lastClickTime;

    /**
     * True unless it was called less than a second before.
     */
    public static synchronized boolean detectionForDoubleClick() {
        long now = System.currentTimeMillis();
        boolean allowed = now - lastClickTime >= 1000;
        lastClickTime = now;
        return allowed;
    }
}
