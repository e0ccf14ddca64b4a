/*
 * Settings screen that connects several rows to other screens. Tapping the phone number opens
 * PhoneupdateActivity, the password row opens MimaupdateActivity, the about row opens
 * guanyuActivity, and the back area closes this screen. The exit button opens a CustomDialog. The
 * stored "language" preference chooses the exit button's label, and onResume refreshes the phone
 * number from preferences each time the screen comes to the front.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivolia.leigo.custom.CustomDialog;
import cn.brivolia.leigo.util.SPUtil;

public class SetActivity extends Activity {

    private LinearLayout goback;
    private TextView phone;
    private Button tuichuButton;
    private RelativeLayout updatemima, guanyu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_main);
        MyApp.getInstance().addActivity(this);
        goback = (LinearLayout) findViewById(R.id.goback);
        phone = (TextView) findViewById(R.id.phone);
        tuichuButton = (Button) findViewById(R.id.tuichu);
        phone.setOnClickListener(listenerphone);
        updatemima = (RelativeLayout) findViewById(R.id.updatemima);
        goback.setOnTouchListener(listenerback);
        updatemima.setOnTouchListener(listenermima);
        guanyu = (RelativeLayout) findViewById(R.id.relativelayout3);
        guanyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SetActivity.this, guanyuActivity.class);
                startActivity(intent);
            }
        });

        // A stored value of "1" selects the Chinese label. Any other value loads the Himalaya font
        // from assets and sets the escaped label, so its characters render in that font.
        if (SPUtil.getString(this,"language").equals("1")){
            tuichuButton.setText("安全退出");
        }else{
            Typeface typeface=Typeface.createFromAsset(getAssets(), "fonts/A-Himalaya.ttf");
            tuichuButton.setTypeface(typeface);
            tuichuButton.setText("\u0f55\u0fb1\u0f72\u0f62\u0f0b\u0f60\u0f50\u0f7a\u0f53\u0f0b\u0f54\u0f0d");
        }
        tuichuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // What exit actually does is left to CustomDialog, built here with the mystyle
                // theme and the customdialog layout.
                CustomDialog dialog=new CustomDialog(SetActivity.this, R.style.mystyle, R.layout.customdialog);
                dialog.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the number in onResume rather than in onCreate means a number changed while
        // another screen was in front shows up on return, for example after PhoneupdateActivity.
        String phoneString = SPUtil.getString(this, "phoneString");
        phone.setText(phoneString);
    }

    /**
     * This is a touch listener, not a click listener, so it runs on touch events delivered to the
     * row. Returning false leaves each event unconsumed.
     */
    public View.OnTouchListener listenermima = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            Intent intent = new Intent();
            intent.setClass(SetActivity.this, MimaupdateActivity.class);
            startActivity(intent);
            return false;
        }
    };
    /**
     * Like listenermima, this reacts to touch events on the back area rather than to completed
     * clicks.
     */
    public View.OnTouchListener listenerback = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            finish();
            return false;
        }
    };
    public View.OnClickListener listenerphone = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent();
            intent.setClass(SetActivity.this, PhoneupdateActivity.class);
            startActivity(intent);
        }
    };

}
