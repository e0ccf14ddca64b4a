/*
 * A progress dialog that shows a frame animation and a tip text, both passed to the constructor.
 * In onCreate, initView must build the views before initData attaches the animation resource and
 * the tip to them. setContent can change the text only after that has run.
 */
package cn.brivolia.leigo.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivolia.leigo.chinajtxx.R;

public class CustomProgressDialog extends ProgressDialog {
    private int count = 0;
    private Context mContext;
    private AnimationDrawable mAnimation;
    private ImageView mImageView;
    private String oldLoadingTip;
    private TextView mLoadingTv;
    private String mLoadingTip;
    private int mResid;

    public CustomProgressDialog(Context context, String content,
                                int id) {
        super(context);
        this.mContext = context;
        this.mLoadingTip = content;
        this.mResid = id;
        // Lets a tap outside the dialog dismiss it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
         initData();
    }

    private void initData() {
        //加载动画
        mImageView.setBackgroundResource(mResid);
        // 通过ImageView对象拿到背景显示的AnimationDrawable
        mAnimation = (AnimationDrawable) mImageView.getBackground();
        // 为了防止在onCreate方法中只显示第一帧的解决方案之一
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                mAnimation.start();
            }
        });
        mLoadingTv.setText(mLoadingTip);
    }

    public void setContent(String str){
        // mLoadingTv is assigned only in initView, so calling this before the dialog has been
        // created throws NullPointerException.
        mLoadingTv.setText(str);
    }

    private void initView() {
        setContentView(R.layout.progress_dialog);
        mLoadingTv = (TextView) findViewById(R.id.loadingtv);
        mImageView = (ImageView) findViewById(R.id.loadingIv);
    }



}
