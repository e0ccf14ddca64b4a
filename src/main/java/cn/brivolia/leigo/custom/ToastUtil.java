/*
 * Shows the message at once as a short toast for any caller that has a Context.
 */
package cn.brivolia.leigo.custom;

import android.content.Context;
import android.widget.Toast;

/** Short toast helper. */
public class ToastUtil {
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
