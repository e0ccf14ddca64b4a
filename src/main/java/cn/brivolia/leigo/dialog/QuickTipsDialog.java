/*
 * Builds and shows a one-off centred dialog from dialog_quick_tips: it fills three text rows and
 * routes all three buttons through one click handler.
 */
package cn.brivolia.leigo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.brivolia.leigo.chinajtxx.R;

/**
 * Shows three tips with two menu buttons and a confirm button; each button dismisses the dialog
 * and calls its listener method.
 */
public class QuickTipsDialog {

	public interface OnDialogClickListener {
		void menu1();

		void menu2();

		void sure();
	}

	public static void show(Context context, String tip1, String tip2, String tip3,
			final OnDialogClickListener listener) {
		// Declared final so the inner click handler can dismiss it.
		final Dialog dialog = new Dialog(context, R.style.CenterDialogStyle);
		dialog.setContentView(R.layout.dialog_quick_tips);
		((TextView) dialog.findViewById(R.id.quick_tips_tip1)).setText(tip1);
		((TextView) dialog.findViewById(R.id.quick_tips_tip2)).setText(tip2);
		((TextView) dialog.findViewById(R.id.quick_tips_tip3)).setText(tip3);
		// The handler dismisses the dialog first, then picks the listener method by view id; any
		// id other than the two menu buttons, here only the confirm button, calls sure().
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				switch (v.getId()) {
				case R.id.quick_tips_menu1:
					listener.menu1();
					break;
				case R.id.quick_tips_menu2:
					listener.menu2();
					break;
				default:
					listener.sure();
					break;
				}
			}
		};
		dialog.findViewById(R.id.quick_tips_menu1).setOnClickListener(click);
		dialog.findViewById(R.id.quick_tips_menu2).setOnClickListener(click);
		dialog.findViewById(R.id.quick_tips_sure).setOnClickListener(click);
		dialog.show();
	}
}
