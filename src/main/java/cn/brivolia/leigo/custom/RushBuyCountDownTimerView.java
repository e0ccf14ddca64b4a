package cn.brivolia.leigo.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import cn.brivolia.leigo.chinajtxx.R;

/**
 * Countdown shown as hours:minutes:seconds. setTime sets the start, start() counts down one
 * second at a time until 00:00:00. The count stops when the view leaves the window.
 */
public class RushBuyCountDownTimerView extends LinearLayout {
	private TextView timeText;
	private int seconds;
	private Handler handler = new Handler();
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (seconds > 0) {
				seconds--;
				showTime();
				handler.postDelayed(this, 1000);
			}
		}
	};

	public RushBuyCountDownTimerView(Context context) {
		this(context, null);
	}

	public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// view_countdowntimer is a row whose first child is the TextView showing the time.
		ViewGroup row = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_countdowntimer, this, false);
		addView(row);
		timeText = (TextView) row.getChildAt(0);
	}

	public void setTime(int hour, int minute, int second) {
		seconds = hour * 3600 + minute * 60 + second;
		showTime();
	}

	public void start() {
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, 1000);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(tick);
	}

	private void showTime() {
		timeText.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
	}
}
