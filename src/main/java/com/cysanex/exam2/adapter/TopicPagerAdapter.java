/*
 * Gives a ViewPager one TopicFragment per entry in the controller's topic list. The constructor
 * passes the controller and callbacks to static setters on TopicFragment, so every page created
 * later shares them.
 */
package com.cysanex.exam2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cysanex.exam2.TopicFragment;
import com.cysanex.exam2.controller.TopicController;

import java.util.ArrayList;
import java.util.Map;

public class TopicPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Map<String, Object>> dataList;

	public TopicPagerAdapter(FragmentManager fm, TopicController controller,
			TopicFragmentCallBacks callBacks) {
		super(fm);
		// These calls must run before any getItem call, since each new fragment only receives its
		// position.
		TopicFragment.setController(controller);
		dataList = controller.getTopicList();
		TopicFragment.setCallBack(callBacks);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Fragment getItem(int position) {
		
		return new TopicFragment( position);
	}

}
