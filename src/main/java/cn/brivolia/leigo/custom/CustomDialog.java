/*
 * A confirmation dialog that inflates a layout chosen by the caller. Depending on a stored
 * preference, it can also switch its texts and font. Clicks on its confirm, cancel and radio
 * buttons all go through one onClick. The radio and confirm buttons share check_count: each radio
 * tap flips the radio's drawable, and whether the count is odd or even after the confirm tap picks
 * the action. If the count is odd after confirm, the radio was unchecked and the app exits. If it
 * is even, the radio was checked, so preferences are wiped except for two flags and MainActivity
 * is relaunched.
 */
package cn.brivolia.leigo.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brivolia.leigo.chinajtxx.LogcatHelper;
import cn.brivolia.leigo.chinajtxx.MainActivity;
import cn.brivolia.leigo.chinajtxx.MyApp;
import cn.brivolia.leigo.chinajtxx.R;
import cn.brivolia.leigo.chinajtxx.StartActivity;
import cn.brivolia.leigo.util.SPUtil;

public class CustomDialog extends Dialog implements View.OnClickListener{
	Context context;
	int layoutRes;
	private Button confirmBtn, cancelBtn;
	private RadioButton myRadioButton;
	private static final String MODE_PRIVATE = null;
	/**
	 * Counts radio taps and confirm taps together, starting at 0 (unchecked). Whether it is odd or
	 * even drives both the radio drawable and what confirm does.
	 */
	private int check_count = 0;
	/** 带自定义布局和自定义主题的构造方法 */
	public CustomDialog(Context context, int themeResId, int layoutResID) {
		super(context, themeResId);
		this.context = context;
		this.layoutRes = layoutResID;
	}
	/** 带自定义布局、不带自定义主题的构造方法 */
	public CustomDialog(Context context, int layoutResID) {
		super(context);
		this.context = context;
		this.layoutRes = layoutResID;
	}
	/** 不带自定义布局和自定义主题的构造方法 */
	public CustomDialog(Context context) {
		super(context);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layoutRes layout must contain confirm_btn, cancel_btn, my_rbtn and the title and
		// content TextViews, because each one is used below without a null check.
		setContentView(layoutRes);
		// 初始化按钮及其事件
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		myRadioButton=  (RadioButton) findViewById(R.id.my_rbtn);
		TextView content=(TextView)findViewById(com.adhub.ads.R.id.content);
		TextView title=(TextView)findViewById(com.kwad.sdk.R.id.title);
		// When the stored language value is anything other than "1", every button and text view
		// gets the font loaded from assets and replacement strings.
		if (!SPUtil.getString(context, "language").equals("1")) {
			Typeface fromAsset = Typeface.createFromAsset(context.getAssets(), "fonts/A-Himalaya.ttf");
			confirmBtn.setTypeface(fromAsset);
			cancelBtn.setTypeface(fromAsset);
			myRadioButton.setTypeface(fromAsset);
			content.setTypeface(fromAsset);
			title.setTypeface(fromAsset);
			title.setText("\u0f55\u0fb1\u0f72\u0f62\u0f0b\u0f60\u0f50\u0f7a\u0f53\u0f0b\u0f54\u0f0d");
			content.setText("\u0f42\u0f66\u0f7c\u0f0b\u0f63\u0f66\u0f0b\u0f55\u0fb1\u0f72\u0f62\u0f0b\u0f60\u0f41\u0fb1\u0f7a\u0f51\u0f0b\u0f62\u0f44\u0f0b\u0f67\u0f7a\u0f53\u0f0b\u0f63\u0f72\u0f66\u0f0b\u0f4f\u0f71\u0f0b\u0f66\u0fb3\u0f7c\u0f56\u0f0b\u0f42\u0f66\u0f7c\u0f0b\u0f63\u0f66\u0f0b\u0f55\u0fb1\u0f72\u0f62\u0f0b\u0f60\u0f50\u0f7a\u0f53\u0f0b\u0f62\u0f92\u0fb1\u0f74\u0f0b\u0f42\u0f4f\u0f53\u0f0b\u0f41\u0f7a\u0f63\u0f0b\u0f61\u0f72\u0f53\u0f0b\u0f53\u0f58\u0f0d\u0f50\u0f7a\u0f53\u0f0b\u0f62\u0f92\u0fb1\u0f74\u0f0b\u0f42\u0f4f\u0f53\u0f0b\u0f41\u0f7a\u0f63\u0f0b\u0f61\u0f72\u0f53\u0f0b\u0f53\u0f58\u0f0d ");
			myRadioButton.setText("\u0f55\u0fb1\u0f72\u0f62\u0f0b\u0f50\u0f7c\u0f53\u0f0b\u0f62\u0f97\u0f7a\u0f66\u0f0b\u0f61\u0f44\u0f0b\u0f56\u0f66\u0f90\u0fb1\u0f62\u0f0b\u0f53\u0f44\u0f0b\u0f60\u0f47\u0f74\u0f42\u0f0b\u0f56\u0fb1\u0f7a\u0f51\u0f0b\u0f40\u0fb1\u0f72\u0f0b\u0f61\u0f7c\u0f51");
			confirmBtn.setText("\u0f42\u0f4f\u0f53\u0f0b\u0f41\u0f7a\u0f63\u0f0d");
			cancelBtn.setText("\u0f62\u0fa9\u0f72\u0f66\u0f0b\u0f58\u0f7a\u0f51\u0f0b\u0f51\u0f74\u0f0b\u0f56\u0f5f\u0f7c\u0f0b\u0f56\u0f0d");
		}
		// 0xff1e90ff is an ARGB value: alpha 0xff means fully opaque, and the RGB part is
		// 0x1e90ff.
		confirmBtn.setTextColor(0xff1e90ff);
		cancelBtn.setTextColor(0xff1e90ff);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		myRadioButton.setOnClickListener(this);
	}


	/** 按钮点击事件需要的方法 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// For example, if the radio was never tapped, the count goes from 0 to 1, which is
			// odd, so the exit branch runs. If it was tapped once, the count goes from 1 to 2,
			// which is even, so the reset branch runs.
			check_count++;
			if(check_count%2==0){
				myRadioButton.setButtonDrawable(context.getResources().getDrawable(R.drawable.radio));
				// The two flags are read before clear() wipes every preference and written back
				// afterwards, so only they survive the reset.
				boolean isFirstIn = SPUtil.getBoolean(context, "isFirstIn");
				boolean isSafeDialog = SPUtil.getBoolean(context, "isSafeDialog");
				SPUtil.clear(context);
				SPUtil.putBoolean(context,"isFirstIn",isFirstIn);
				SPUtil.putBoolean(context,"isSafeDialog",isSafeDialog);
				LogcatHelper.getInstance(context).stop();
				Log.v("删除","==123456");
				Intent intent = new Intent(getContext(), MainActivity.class);
				//下面这句话必须加上才能开启新的任务栈
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
				// Relies on StartActivity.instances being non-null. It is finished in both
				// branches.
				StartActivity.instances.finish();
			}else{
				myRadioButton.setButtonDrawable(context.getResources().getDrawable(R.drawable.radio_check));
				MyApp.getInstance().exit();
				StartActivity.instances.finish();
			}
			// Runs after either branch, so the dialog closes whenever confirm is tapped.
			cancel();
			break;
		case R.id.cancel_btn:
			cancel();
			break;
		case R.id.my_rbtn:
			// Shares its counter with confirm, so an odd count shows radio_check and marks the
			// radio as selected for the next confirm.
			check_count++;
			if(check_count%2==0){
				myRadioButton.setButtonDrawable(context.getResources().getDrawable(R.drawable.radio));
			}else{
				myRadioButton.setButtonDrawable(context.getResources().getDrawable(R.drawable.radio_check));
			}

			break;
		}
	}
	public static final int TOAST_TIME = 1000;

}
