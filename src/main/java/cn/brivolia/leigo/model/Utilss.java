package cn.brivolia.leigo.model;

public class Utilss {
    private static long lastClickTime;

    /**
     * True when called again less than a second after the last call.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 1000;
        lastClickTime = now;
        return fast;
    }
}
