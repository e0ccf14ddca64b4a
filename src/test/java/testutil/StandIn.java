package testutil;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import standin.Bank;
import standin.StandInServer;

/** The stand-in server for the tests, started once and set as this JVM's HTTP proxy. */
public class StandIn {
    private static StandInServer server;
    /** The bank at the device path where the app opens it. */
    public static final java.io.File BANK = new java.io.File("/data/data/cn.brivolia.leigo.chinajtxx/databases/data.db");

    /** Puts the stand-in's bank in place, as the app's download does. */
    public static void installBank() throws Exception {
        BANK.getParentFile().mkdirs();
        java.nio.file.Files.write(BANK.toPath(), Bank.bytes());
    }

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
