/*
 * Lists every TestScore row by descending id as its date and score, and opens
 * DetailsRecordActivity with the tapped row's id as recordId.
 */
package com.cysanex.exam2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.brivolia.leigo.chinajtxx.R;

import com.cysanex.exam2.model.QuestionBankService;

import java.util.ArrayList;
import java.util.Map;

/** The mock-exam records, newest first; a tap opens the record. */
public class RecordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		// records is final so the click listener can read it, and its indexes match the list
		// positions.
		final ArrayList<Map<String, Object>> records = QuestionBankService.queryList(this,
				"SELECT id, score, date FROM TestScore ORDER BY id DESC");
		ArrayList<String> texts = new ArrayList<String>();
		for (Map<String, Object> record : records) {
			// Each row reads as the stored date text, four spaces, then the score followed by 分.
			texts.add(record.get("date") + "    " + record.get("score") + "分");
		}
		ListView list = (ListView) findViewById(R.id.record_list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.item_listsomple, R.id.textss, texts));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RecordActivity.this, DetailsRecordActivity.class);
				// No MODE extra is set, so DetailsRecordActivity takes its recordId branch.
				intent.putExtra("recordId", (Integer) records.get(position).get("id"));
				startActivity(intent);
			}
		});
	}
}
