package com.cysanex.exam2.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of icons, one per page of a ViewPager whose adapter is an IconPagerAdapter. The icon of the
 * current page is marked selected and follows the pager.
 */
public class IconPageIndicator extends LinearLayout {
	private ViewPager mViewPager;

	public IconPageIndicator(Context context) {
		super(context);
	}

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markSelected(position);
			}
		});
		removeAllViews();
		IconPagerAdapter adapter = (IconPagerAdapter) view.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(adapter.getIconResId(i));
			addView(icon, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		markSelected(view.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		markSelected(item);
	}

	private void markSelected(int item) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == item);
		}
	}
}
