/*
 * Shows the static activity_guize1 layout; tapping the iv_icon image finishes the activity and
 * returns to the caller.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class Guize1Activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guize1);
		ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon);
		ivIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
