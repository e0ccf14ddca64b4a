// The start command (README): starts the stand-in server, points the JVM's HTTP proxy at it, makes
// the bank's folder and runs the app from its launcher, SplashActivity, under Robolectric as a user
// would: it agrees to the safety notice, goes through the guide and stops at the login screen,
// printing the texts of each screen it reaches. Run through surefire:
//   mvn -B -q test -Dtest=StartProgram
// Its name is outside surefire's default test patterns, so `mvn -B test` does not run it.
package launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import cn.brivolia.leigo.chinajtxx.MainActivity;
import cn.brivolia.leigo.chinajtxx.R;
import cn.brivolia.leigo.chinajtxx.SplashActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        server.useAsProxy();
        System.out.println("stand-in server on 127.0.0.1:" + server.port() + " (the app's HTTP proxy)");
        new File("/data/data/cn.brivolia.leigo.chinajtxx/databases").mkdirs();

        Activity screen = Robolectric.setupActivity(SplashActivity.class);
        print(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        Dialog notice = ShadowDialog.getLatestDialog();
        print("safety notice", notice.getWindow().getDecorView());
        System.out.println("-> agree");
        notice.findViewById(R.id.safe_agree).performClick();
        while (!(screen instanceof MainActivity)) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                // A screen with one button (the guide) goes on by it.
                View button = screen.findViewById(R.id.guide_start);
                System.out.println("-> " + ((TextView) button).getText());
                button.performClick();
                continue;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            print(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        }
        System.out.println("reached the login screen");
        server.stop();
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("   " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
