package cn.brivolia.leigo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.brivolia.leigo.chinajtxx.R;

/**
 * Safety notice shown before first use. Agree dismisses it and calls the listener; decline
 * dismisses it and calls the cancel listener. Back does not close it, so one of the two is chosen.
 */
public class SafeDialog extends Dialog implements View.OnClickListener {

	public interface OnDialogClickListener {
		void sure();
	}

	private OnDialogClickListener listener;
	private OnDialogClickListener cancelListener;

	public SafeDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setListener(OnDialogClickListener listener) {
		this.listener = listener;
	}

	public void setCancelListener(OnDialogClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void showDialog() {
		setContentView(R.layout.dialog_safe);
		setCancelable(false);
		findViewById(R.id.safe_agree).setOnClickListener(this);
		findViewById(R.id.safe_decline).setOnClickListener(this);
		show();
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.safe_agree) {
			listener.sure();
		} else {
			cancelListener.sure();
		}
	}
}
