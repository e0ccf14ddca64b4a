/*
 * Shows the name of the area it is opened for and offers a back button; start is the way to open
 * it with both values.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Online certification for the area it is given (id and text).
 */
public class OnlineCertActivity extends Activity {

    /**
     * Packs id and text as extras; onCreate shows only text.
     */
    public static void start(Context context, String id, String text) {
        Intent starter = new Intent(context, OnlineCertActivity.class);
        starter.putExtra("id", id);
        starter.putExtra("text", text);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_cert);
        MyApp.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.online_cert_area)).setText(getIntent().getStringExtra("text"));
        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
