package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.simple.eventbus.EventBus;

/**
 * The splash-ad page (the ad SDK is not part of this build): closes SplashActivity and goes on to
 * the main frame when extra isLogin is set, else to login.
 */
public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post("closeSplashActivity", "closeSplashActivity");
        Intent intent = new Intent();
        if (getIntent().getBooleanExtra("isLogin", false)) {
            intent.setClass(this, StartActivity.class);
        } else {
            intent.setClass(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
