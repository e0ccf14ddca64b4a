/*
 * The practice page: it registers with MyApp, and each of its two buttons opens one exercise
 * screen on top of it.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cysanex.exam2.MainTabActivity;
import com.cysanex.exam2.MainZhangjieActivity;

/**
 * The practice tab of StartActivity: chapter practice and the error-prone set.
 */
public class PracticeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        MyApp.getInstance().addActivity(this);
        findViewById(R.id.practice_zhangjie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chapter-by-chapter practice; this page is not finished, so back returns to it.
                startActivity(new Intent(PracticeActivity.this, MainZhangjieActivity.class));
            }
        });
        findViewById(R.id.practice_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error-prone question set, opened the same way and also leaving this page
                // open.
                startActivity(new Intent(PracticeActivity.this, MainTabActivity.class));
            }
        });
    }
}
