/*
 * Abstract base activity that hides the window title and gives layouts a toBack handler that
 * closes the activity.
 */
package com.cysanex.exam2;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.cysanex.exam2.util.FileUtil;

public abstract class BaseActivity extends FragmentActivity {

    private FileUtil fu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before any setContentView, so subclasses call super.onCreate first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    public void toBack(View view) {
        finish();
    }

}
