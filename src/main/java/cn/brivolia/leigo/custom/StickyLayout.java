package cn.brivolia.leigo.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical LinearLayout whose first child is a header that a vertical drag folds away and unfolds
 * again. Dragging up folds it; dragging down unfolds it only when the listener gives up the touch
 * (its list is at the top). With a single child there is no header and every touch goes on.
 */
public class StickyLayout extends LinearLayout {

	public interface OnGiveUpTouchEventListener {
		boolean giveUpTouchEvent(MotionEvent event);
	}

	private OnGiveUpTouchEventListener mGiveUpTouchEventListener;
	private int mTouchSlop;
	private int mHeaderHeight = -1;
	private float mDownY;
	private float mLastY;

	public StickyLayout(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
		mGiveUpTouchEventListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (getChildCount() < 2) {
			return false;
		}
		if (mHeaderHeight < 0) {
			mHeaderHeight = getChildAt(0).getHeight();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mLastY = mDownY;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mDownY;
			int shown = getChildAt(0).getHeight();
			if (dy < -mTouchSlop && shown > 0) {
				return true;
			}
			if (dy > mTouchSlop && shown < mHeaderHeight && mGiveUpTouchEventListener != null
					&& mGiveUpTouchEventListener.giveUpTouchEvent(event)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() < 2) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			ViewGroup.LayoutParams params = getChildAt(0).getLayoutParams();
			int height = getChildAt(0).getHeight() + (int) (event.getY() - mLastY);
			params.height = Math.max(0, Math.min(height, mHeaderHeight));
			getChildAt(0).setLayoutParams(params);
		}
		mLastY = event.getY();
		return true;
	}
}
