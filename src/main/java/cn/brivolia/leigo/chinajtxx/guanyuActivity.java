/*
 * The about page: it shows the app's version code and opens the help videos on top of itself.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.brivolia.leigo.util.APKVersionCodeUtils;

/**
 * About page: the app's version and the entry to the help videos.
 */
public class guanyuActivity extends Activity {

    /**
     * Opens the page with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, guanyuActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanyu);
        MyApp.getInstance().addActivity(this);
        TextWithText version = (TextWithText) findViewById(R.id.guanyu_version);
        // The label half of the row; the value half is set on the next line.
        version.setInfo("当前版本");
        // The version code is an integer, so a code of 12 is shown as "12", not as a version name.
        version.setText(String.valueOf(APKVersionCodeUtils.getVersionCode(this)));
        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.guanyu_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help videos without closing this page, so back returns here.
                startActivity(new Intent(guanyuActivity.this, ExplainActivity.class));
            }
        });
    }
}
