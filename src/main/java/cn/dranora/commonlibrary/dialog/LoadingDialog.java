/*
 * Sets up a centred dialog that cannot be cancelled and starts the frame animation behind
 * loadingIv when it is built; the text can be changed later, and the caller shows and dismisses
 * it.
 */
package cn.dranora.commonlibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivolia.leigo.chinajtxx.R;

/**
 * A waiting dialog with a text, on the progress_dialog layout.
 */
public class LoadingDialog extends Dialog {
    private final TextView loadingText;

    public LoadingDialog(Context context) {
        super(context, R.style.CenterDialogStyle);
        setContentView(R.layout.progress_dialog);
        // Back and outside touches do not close it; only dismiss() does.
        setCancelable(false);
        loadingText = (TextView) findViewById(R.id.loadingtv);
        ((AnimationDrawable) ((ImageView) findViewById(R.id.loadingIv)).getBackground()).start();
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
}
