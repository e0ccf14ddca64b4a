package cn.brivolia.leigo.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that draws a header for the first visible group over the top of the list.
 * The header comes from the OnHeaderUpdateListener, which also fills it in while the list scrolls.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	public interface OnHeaderUpdateListener {
		View getPinnedHeader();

		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	private OnHeaderUpdateListener mHeaderUpdateListener;
	private View mHeaderView;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		mHeaderUpdateListener = listener;
		mHeaderView = listener == null ? null : listener.getPinnedHeader();
		requestLayout();
		refreshHeader();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		refreshHeader();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderView != null && getCount() > 0) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	/** Fills the header for the first visible group and lays it out across the top. */
	private void refreshHeader() {
		if (mHeaderView == null || getCount() == 0) {
			return;
		}
		int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		if (group < 0) {
			return;
		}
		mHeaderUpdateListener.updatePinnedHeader(mHeaderView, group);
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderView.layout(0, 0, getWidth(), mHeaderView.getMeasuredHeight());
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		refreshHeader();
	}
}
