/*
 * Draws a pill-shaped light grey track across the whole view and, over it, a blue pill from the
 * left edge whose width follows the ratio of currentCount to maxCount. Each setter invalidates the
 * view so the bar redraws.
 */
package cn.brivolia.leigo.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar filled to currentCount / maxCount.
 */
public class SpringProgressView extends View {
	private float maxCount;
	private float currentCount;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SpringProgressView(Context context) {
		super(context);
	}

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(float maxCount) {
		this.maxCount = maxCount;
		invalidate();
	}

	public float getCurrentCount() {
		return currentCount;
	}

	public void setCurrentCount(float currentCount) {
		this.currentCount = currentCount;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		paint.setColor(0xffdddddd);
		canvas.drawRoundRect(rect, radius, radius, paint);
		if (maxCount > 0 && currentCount > 0) {
			// The ratio is capped at 1, so 30 of 20 fills the whole bar, and 5 of 20 on a 200px
			// view fills 50px; the blue part is skipped when either count is zero or less.
			rect.right = getWidth() * Math.min(currentCount / maxCount, 1f);
			paint.setColor(0xff1e90ff);
			canvas.drawRoundRect(rect, radius, radius, paint);
		}
	}
}
