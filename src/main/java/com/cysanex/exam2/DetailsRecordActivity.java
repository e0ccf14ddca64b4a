/*
 * Shows one TestScore row: the newest by id when the MODE extra is 1, otherwise the row whose id
 * is the recordId extra. It shows the used time, the counts, accuracy and score, and it compares
 * the score with the pass mark stored under e_scoreLevel.
 */
package com.cysanex.exam2;

import android.os.Bundle;
import android.widget.TextView;

import cn.brivolia.leigo.chinajtxx.R;
import cn.brivolia.leigo.util.SPUtil;

import com.cysanex.exam2.model.QuestionBankService;

import java.util.Map;

/** One mock-exam record: the newest when extra MODE is 1, else extra recordId. */
public class DetailsRecordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_record);
		// Both branches share this column list and differ only in the row selector appended to it.
		String columns = "SELECT score, rightCount, wrongCount, total, date, usedTime FROM TestScore";
		Map<String, Object> record = getIntent().getIntExtra("MODE", 0) == 1
				? QuestionBankService.queryList(this, columns + " ORDER BY id DESC LIMIT 1").get(0)
				: QuestionBankService.queryList(this, columns + " WHERE id = ?",
						String.valueOf(getIntent().getIntExtra("recordId", 0))).get(0);
		int score = (Integer) record.get("score");
		int right = (Integer) record.get("rightCount");
		// total divides the accuracy as right*100/total with integer truncation, so 1 right of 5
		// shows 20%; multiplying first keeps 1*100/5 from becoming 0.
		int total = (Integer) record.get("total");
		// usedTime is a TEXT column, so it comes back as a String and is parsed; "300" shows as 5
		// minutes 0 seconds.
		int used = Integer.parseInt(String.valueOf(record.get("usedTime")));
		((TextView) findViewById(R.id.tv_title)).setText("模考成绩");
		((TextView) findViewById(R.id.detail_date)).setText(String.valueOf(record.get("date")));
		((TextView) findViewById(R.id.detail_usetime)).setText(used / 60 + "分钟" + used % 60 + "秒");
		((TextView) findViewById(R.id.detail_sum_answer_right)).setText("共" + right + "题");
		((TextView) findViewById(R.id.detail_sum_answer_error)).setText("共" + record.get("wrongCount") + "题");
		((TextView) findViewById(R.id.detail_sum_anserquestion)).setText("共" + total + "题");
		((TextView) findViewById(R.id.detail_accuracy)).setText(right * 100 / total + "%");
		((TextView) findViewById(R.id.detail_score)).setText(score + "分");
		((TextView) findViewById(R.id.detail_exam_times)).setText(
				score >= Integer.parseInt(SPUtil.getString(this, "e_scoreLevel")) ? "通过" : "未通过");
	}
}
