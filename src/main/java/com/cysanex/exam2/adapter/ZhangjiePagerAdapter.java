/*
 * Pager adapter for a tabbed screen: titles sets the page count, and icons supplies the tab icons.
 */
package com.cysanex.exam2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cysanex.exam2.ExamFragment;
import com.cysanex.exam2.ZhangjieListFragment;
import com.cysanex.exam2.widget.IconPagerAdapter;

import java.util.List;

public class ZhangjiePagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter{
	private static final int PAGE_CLASSICS = 0;		// 经典题
	private static final int PAGE_EXAM = 1;			// 模拟考试
	private static final int PAGE_MORE = 2;			// 更多
	private List<String> titles;
	private List<Integer> icons;
	
	public ZhangjiePagerAdapter(List<String> titles, List<Integer> icons, FragmentManager fm) {
		super(fm);
		this.titles = titles;
		this.icons = icons;
	}
	
	public List<String> getTitles() {
		return titles;
	}

	public List<Integer> getIcons() {
		return icons;
	}

	@Override
	public int getIconResId(int index) {
		// Wraps around when there are fewer icons than tabs, so with two icons, index 3 uses
		// icons.get(1). An empty icon list makes the modulo throw ArithmeticException.
		return icons.get(index % icons.size());
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment frag =null;;
		// Only positions 0 and 1 build a fragment (chapter list and exam). Position 2 and any
		// other count from titles leave frag null.
		switch (position) {
		case PAGE_CLASSICS:	
			frag = new ZhangjieListFragment();
			
			break;
		case PAGE_EXAM:		
			frag = new ExamFragment();	
			break;
		case PAGE_MORE:			
			break;
		}
		return frag;
	}

}
