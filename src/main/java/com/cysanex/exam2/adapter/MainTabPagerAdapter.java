package com.cysanex.exam2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cysanex.exam2.ClassicsListFragment;
import com.cysanex.exam2.widget.IconPagerAdapter;

import java.util.List;

/** The pages of MainTabActivity: page 0 is the error-prone set. */
public class MainTabPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	private List<String> titles;
	private List<Integer> icons;

	public MainTabPagerAdapter(List<String> titles, List<Integer> icons, FragmentManager fm) {
		super(fm);
		this.titles = titles;
		this.icons = icons;
	}

	public List<String> getTitles() {
		return titles;
	}

	@Override
	public int getIconResId(int index) {
		return icons.get(index % icons.size());
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Fragment getItem(int position) {
		return position == 0 ? new ClassicsListFragment() : null;
	}
}
