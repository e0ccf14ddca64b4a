/*
 * Loads the question list once, in the constructor, then serves pages through TopicPagerAdapter
 * and keeps per-page state keyed by page position: whether the page was answered, the choice made
 * and the option-letter order. Each answer moves its question id into RightTime or WrongTime and
 * out of the other, and a finished mock exam is stored as a TestScore row. The practice position
 * is saved per mode in SPUtil.
 */
package com.cysanex.exam2.controller;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.brivolia.leigo.util.SPUtil;
import cn.brivolia.leigo.util.Xml_Operate_classid;

import com.cysanex.exam2.adapter.TopicFragmentCallBacks;
import com.cysanex.exam2.adapter.TopicPagerAdapter;
import com.cysanex.exam2.model.QuestionBankService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The questions of one practice or exam and what was picked on each page. Mode 2 is the chapter
 * written by MainZhangjieActivity, mode 4 a paper drawn by ExamInfo's counts, any other mode all
 * questions of the stored language.
 */
public class TopicController {
	/**
	 * This column list is shared; each mode appends its own WHERE, ORDER BY and LIMIT.
	 */
	private static final String COLUMNS = "SELECT id, type, question, opt1, opt2, opt3, opt4, answer, imageurl FROM Question";
	private final Context context;
	private final int mode;
	private final ArrayList<Map<String, Object>> topicList = new ArrayList<Map<String, Object>>();
	/**
	 * Keyed by page position, not by question id; getSelectedFlag reads a missing entry as false.
	 */
	private final Map<Integer, Boolean> selectedFlags = new HashMap<Integer, Boolean>();
	/**
	 * getSelecetedChoice reads a missing entry as the empty string.
	 */
	private final Map<Integer, String> selectedChoices = new HashMap<Integer, String>();
	/**
	 * Holds the option order per page position, filled by setOrderMap; getSavedOrderMap returns
	 * null for a page that was never set.
	 */
	private final Map<Integer, HashMap<String, Integer>> orderMaps = new HashMap<Integer, HashMap<String, Integer>>();
	private final QuestionBankService questionBankService = new QuestionBankService();

	public TopicController(Context context, int mode, int subClass) {
		this.context = context;
		this.mode = mode;
		// The language falls back to "1" when not stored; mode 2 does not use it and filters by
		// chapter only.
		String language = SPUtil.getString(context, "language", "1");
		if (mode == 2) {
			Xml_Operate_classid classid = new Xml_Operate_classid(context);
			classid.ReadXml();
			topicList.addAll(QuestionBankService.queryList(context, COLUMNS + " WHERE classId = ? ORDER BY id",
					classid.getClassid()));
		} else if (mode == 4) {
			// Emptying both answer tables first means getRadio, getMulti and getJudge later count
			// only this paper's right answers.
			questionBankService.clearRightTime(context);
			questionBankService.clearWrongTime(context);
			String[] counts = {"radioNum", "multiNum", "judgeNum"};
			// Types 1, 2 and 3 take their counts from radioNum, multiNum and judgeNum of ExamInfo
			// row 1; counts 3, 1, 1 give a five-question paper with the type 1 questions first,
			// each type in random order.
			for (int type = 1; type <= 3; type++) {
				// queryInt gives 0 when there is no row, and LIMIT 0 then adds no questions of
				// that type.
				int count = QuestionBankService.queryInt(context, "SELECT " + counts[type - 1] + " FROM ExamInfo WHERE id = 1");
				topicList.addAll(QuestionBankService.queryList(context, COLUMNS
						+ " WHERE type = ? AND langType = ? ORDER BY random() LIMIT ?",
						String.valueOf(type), language, String.valueOf(count)));
			}
		} else {
			topicList.addAll(QuestionBankService.queryList(context, COLUMNS + " WHERE langType = ? ORDER BY id", language));
		}
	}

	public ArrayList<Map<String, Object>> getTopicList() {
		return topicList;
	}

	public Context getContext() {
		return context;
	}

	public int getMode() {
		return mode;
	}

	public boolean isAnswerShow() {
		return false;
	}

	public boolean getSelectedFlag(int position) {
		// Comparing with Boolean.TRUE treats an absent entry as false without unboxing null.
		return Boolean.TRUE.equals(selectedFlags.get(position));
	}

	public void setSelectedFlag(int position, boolean flag) {
		selectedFlags.put(position, flag);
	}

	public String getSelecetedChoice(int position) {
		String choice = selectedChoices.get(position);
		return choice == null ? "" : choice;
	}

	public void setSelecetedChoice(int position, String choice) {
		selectedChoices.put(position, choice);
	}

	public HashMap<String, Integer> getSavedOrderMap(int position) {
		return orderMaps.get(position);
	}

	/** Option letter to option index; the options keep their order. */
	public HashMap<String, Integer> getOrderMap(int type) {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		// Type 3 gets two letters and every other type four, so type 3 yields {A=0, B=1}.
		String[] letters = type == 3 ? new String[]{"A", "B"} : new String[]{"A", "B", "C", "D"};
		for (int i = 0; i < letters.length; i++) {
			map.put(letters[i], i);
		}
		return map;
	}

	public void setOrderMap(int position, HashMap<String, Integer> orderMap) {
		orderMaps.put(position, orderMap);
	}

	public void setRadioButtonState(RadioGroup rg, boolean enabled) {
		for (int i = 0; i < rg.getChildCount(); i++) {
			rg.getChildAt(i).setEnabled(enabled);
		}
	}

	/** The button whose text starts with the answer's letter. */
	public RadioButton getCorrectRadioButton(RadioGroup rg, String answer) {
		for (int i = 0; i < rg.getChildCount(); i++) {
			RadioButton button = (RadioButton) rg.getChildAt(i);
			// The match is by text prefix, so button labels must start with the letter; an empty
			// answer matches the first button, and no match returns null.
			if (button.getText().toString().startsWith(answer)) {
				return button;
			}
		}
		return null;
	}

	/** The boxes of the right answer: those of the letters that the answer holds. */
	public CheckBox[] getCorrectCheckBox(RadioGroup rg, HashMap<String, Integer> orderMap, CheckBox[] boxes,
			String answer, String[] letters) {
		ArrayList<String> picked = new ArrayList<String>();
		// This keeps, in the given order, the letters that occur anywhere in answer: "AC" with
		// letters A to D gives A, C.
		for (String letter : letters) {
			if (answer.contains(letter)) {
				picked.add(letter);
			}
		}
		return getCorrectCheckBox(rg, orderMap, boxes, picked.toArray(new String[0]));
	}

	/** The boxes of the given letters. */
	public CheckBox[] getCorrectCheckBox(RadioGroup rg, HashMap<String, Integer> orderMap, CheckBox[] boxes,
			String[] letters) {
		// There is one slot per box; a slot whose letter is absent or has no index within range
		// stays null. With A=0 and C=2 over four boxes the result is [box0, null, box2, null].
		CheckBox[] result = new CheckBox[boxes.length];
		for (String letter : letters) {
			Integer index = orderMap.get(letter);
			if (index != null && index < boxes.length) {
				result[index] = boxes[index];
			}
		}
		return result;
	}

	/** The id of the k-th question, counting from 1. */
	public int getDaoId(int k) {
		// k counts from 1, so page 1 reads index 0; k of 0 or above the list size throws
		// IndexOutOfBoundsException.
		return (Integer) topicList.get(k - 1).get("id");
	}

	public void addRightCount(int id) {
		// Deleting first keeps the id from staying in WrongTime, and INSERT OR REPLACE keeps one
		// row per id because questionId is the primary key.
		QuestionBankService.execute(context, "DELETE FROM WrongTime WHERE questionId = ?", id);
		QuestionBankService.execute(context, "INSERT OR REPLACE INTO RightTime(questionId) VALUES(?)", id);
	}

	public void addWrongCount(int id) {
		// This mirrors addRightCount, moving the id from RightTime into WrongTime.
		QuestionBankService.execute(context, "DELETE FROM RightTime WHERE questionId = ?", id);
		QuestionBankService.execute(context, "INSERT OR REPLACE INTO WrongTime(questionId) VALUES(?)", id);
	}

	public TopicPagerAdapter getPagerAdapter(FragmentManager fm, TopicFragmentCallBacks callBacks) {
		return new TopicPagerAdapter(fm, this, callBacks);
	}

	/** Stores a mock exam's result as a local record. */
	public void addTestScore(int score, int right, int wrong, int total, String date, String usedSeconds) {
		// usedSeconds is stored as text; DetailsRecordActivity parses it back into minutes and
		// seconds.
		QuestionBankService.execute(context, "INSERT INTO TestScore(score, rightCount, wrongCount, total, date, usedTime)"
				+ " VALUES(?, ?, ?, ?, ?, ?)", score, right, wrong, total, date, usedSeconds);
	}

	/** Stores where the practice of this mode stopped. */
	public void dataSave(int position) {
		// There is one key per mode, such as topic_position_2, so each mode keeps its own stopping
		// point.
		SPUtil.putInt(context, "topic_position_" + mode, position);
	}
}
