/*
 * Fragment whose view is the page_main_exam layout, inflated without attaching it to the container
 * so the fragment manager can add it.
 */
package com.cysanex.exam2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivolia.leigo.chinajtxx.R;

public class ExamFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.page_main_exam, container, false);
	}
	
}
