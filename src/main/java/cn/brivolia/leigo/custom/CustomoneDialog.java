/*
 * Builds a centred dialog from the dialog_customone layout: the Builder setters only record texts
 * and listeners, and create() fills in the title and message and wires each button. Each click
 * goes to that button's DialogInterface listener, with BUTTON_POSITIVE or BUTTON_NEGATIVE as its
 * which value, so one listener can serve both buttons.
 */
package cn.brivolia.leigo.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivolia.leigo.chinajtxx.R;

/**
 * Dialog with a title, a message and up to two buttons, made through its Builder. A button is
 * shown only when its text was set; its listener gets the dialog and decides itself whether to
 * dismiss it.
 */
public class CustomoneDialog extends Dialog {

	public CustomoneDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Each call makes a new dialog from the builder's current values, so the builder can be
		 * reused; the caller still has to call show() on the result.
		 */
		public CustomoneDialog create() {
			final CustomoneDialog dialog = new CustomoneDialog(context, R.style.CenterDialogStyle);
			dialog.setContentView(R.layout.dialog_customone);
			((TextView) dialog.findViewById(R.id.customone_title)).setText(title);
			((TextView) dialog.findViewById(R.id.customone_message)).setText(message);
			setButton(dialog, (Button) dialog.findViewById(R.id.customone_positive), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) dialog.findViewById(R.id.customone_negative), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * A null text sets the button to GONE, which also frees its space in the layout; otherwise
		 * the button gets the text and a click handler that passes the dialog and the which value
		 * to the listener.
		 */
		private void setButton(final CustomoneDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
