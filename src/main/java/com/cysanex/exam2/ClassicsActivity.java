/*
 * Shows one Question row, picked by the questionId extra: its text, its non-empty options lettered
 * A to D, and its answer.
 */
package com.cysanex.exam2;

import android.os.Bundle;
import android.widget.TextView;

import cn.brivolia.leigo.chinajtxx.R;

import com.cysanex.exam2.model.QuestionBankService;

import java.util.Map;

/** One question of the error-prone set (extra questionId) with its options and right answer. */
public class ClassicsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classics);
		// A missing extra queries id 0, and only the first returned row is read.
		Map<String, Object> question = QuestionBankService.queryList(this,
				"SELECT question, opt1, opt2, opt3, opt4, answer FROM Question WHERE id = ?",
				String.valueOf(getIntent().getIntExtra("questionId", 0))).get(0);
		StringBuilder options = new StringBuilder();
		String[] letters = {"A", "B", "C", "D"};
		for (int i = 0; i < 4; i++) {
			Object option = question.get("opt" + (i + 1));
			// Null and empty options are skipped, but each letter stays tied to its column number:
			// with opt3 empty the list shows A, B, D; the later trim drops the last newline.
			if (option != null && !option.equals("")) {
				options.append(letters[i]).append(".").append(option).append("\n");
			}
		}
		((TextView) findViewById(R.id.classics_question)).setText(String.valueOf(question.get("question")));
		((TextView) findViewById(R.id.classics_options)).setText(options.toString().trim());
		((TextView) findViewById(R.id.classics_answer)).setText("正确答案：" + question.get("answer"));
	}
}
