/*
 * Compound view that inflates text_with_text into itself and exposes two TextViews. setInfo writes
 * to the view with id edit, held in the field title. setText and getString use the view with id
 * textwithtext, held in the field edit.
 */
package cn.brivolia.leigo.chinajtxx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextWithText extends LinearLayout {
    Context mContext;

    TextView edit;
    TextView title;
    LinearLayout linear;

    /**
     * Only the (Context, AttributeSet) constructor is declared, which is the one used when the
     * view is inflated from an XML layout.
     */
    public TextWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.text_with_text, this, true);
        linear = (LinearLayout) findViewById(R.id.editwithiamge_linear);
        edit = (TextView) findViewById(R.id.textwithtext);
        title = (TextView) findViewById(R.id.edit);
    }

    public void setInfo(String info) {
        title.setText(info);
    }

    // 返回输入框的输入的值
    public String getString() {
        return edit.getText().toString();
    }

    // 输入框的文字
    public void setText(String text) {
        edit.setText(text);
    }

}
