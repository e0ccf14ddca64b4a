// Adapts Robolectric's Android 15 host, not the app: LocalActivityManager (StartActivity's tabs)
// asks SdkSandboxActivityAuthority whether an intent is an SDK sandbox activity, which fails with a
// NullPointerException under Robolectric. No intent of this app is one.
package host;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
