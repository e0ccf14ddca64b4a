/*
 * Supplies data for the main tab screens: the chapter list of the stored language from
 * QuestionClass, and pager adapters with fixed titles and icons.
 */
package com.cysanex.exam2.controller;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import cn.brivolia.leigo.chinajtxx.R;
import cn.brivolia.leigo.util.SPUtil;

import com.cysanex.exam2.adapter.MainTabPagerAdapter;
import com.cysanex.exam2.adapter.ZhangjiePagerAdapter;
import com.cysanex.exam2.model.QuestionBankService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** The pages of chapter practice and of the error-prone set. */
public class MainTabController {
	private final Context context;

	public MainTabController(Context context) {
		this.context = context;
	}

	/** The chapters of the stored language, as maps with _id and description. */
	public ArrayList<Map<String, Object>> getzhangjieEntryList() {
		// The language defaults to "1" when unset, so such an install sees langType 1 chapters.
		return QuestionBankService.queryList(context, "SELECT id AS _id, description FROM QuestionClass"
				+ " WHERE langType = ? ORDER BY id", SPUtil.getString(context, "language", "1"));
	}

	public ZhangjiePagerAdapter getPagerAdapterzh(FragmentManager fm) {
		// Two pages, practice then mock exam; each title pairs with the icon at the same list
		// index.
		return new ZhangjiePagerAdapter(Arrays.asList("章节练习", "模拟考试"),
				Arrays.asList(R.drawable.exam_icon_practice, R.drawable.exam_icon_exam), fm);
	}

	public MainTabPagerAdapter getPagerAdapter(FragmentManager fm) {
		// One page, the error-prone set, which MainTabPagerAdapter fills at position 0.
		return new MainTabPagerAdapter(Arrays.asList("易错题集"), Arrays.asList(R.drawable.exam_icon_practice), fm);
	}
}
