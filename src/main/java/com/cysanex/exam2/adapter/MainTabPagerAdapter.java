/*
 * Builds the error-prone tab's pages: position 0 gets a fresh ClassicsListFragment on each call,
 * and any other position gets null. Titles and icons pass to ZhangjiePagerAdapter.
 */
package com.cysanex.exam2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cysanex.exam2.ClassicsListFragment;

import java.util.List;

/** The pages of MainTabActivity: page 0 is the error-prone set. */
public class MainTabPagerAdapter extends ZhangjiePagerAdapter {
	public MainTabPagerAdapter(List<String> titles, List<Integer> icons, FragmentManager fm) {
		super(titles, icons, fm);
	}

	@Override
	public Fragment getItem(int position) {
		return position == 0 ? new ClassicsListFragment() : null;
	}
}
