package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brivolia.leigo.util.SPUtil;

/**
 * Shown instead of the main frame when the account has no photo or has not paid; says which is
 * missing. No payment is made here.
 */
public class AsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_as);
        MyApp.getInstance().addActivity(this);
        StringBuilder text = new StringBuilder();
        if (!SPUtil.getBoolean(this, "user_photos")) {
            text.append("您还没有上传照片\n");
        }
        if (!SPUtil.getBoolean(this, "user_pays")) {
            text.append("您还没有缴费\n");
        }
        text.append("完成后请重新登录");
        ((TextView) findViewById(R.id.as_text)).setText(text);
        findViewById(R.id.as_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AsActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
