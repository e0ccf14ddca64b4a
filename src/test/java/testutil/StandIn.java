package testutil;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The stand-in server for the tests, started once and set as this JVM's HTTP proxy. */
public class StandIn {
    private static StandInServer server;

    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
        }
        server.useAsProxy();
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
