/*
 * Shows the details of the latest exam attempt: it reads the date, time, counts, accuracy and
 * grade saved under fixed keys through SPUtil, compares the grade with the stored pass level to
 * pick a pass or fail message, and fills the text views. After the screen is filled, it registers
 * itself with MyApp and calls QuestionBankService to clear the stored right and wrong question
 * records.
 */
package com.cysanex.exam2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import cn.brivolia.leigo.chinajtxx.MyApp;
import cn.brivolia.leigo.chinajtxx.R;
import cn.brivolia.leigo.util.SPUtil;

import com.cysanex.exam2.model.QuestionBankService;

/**
 * Description：考试成绩详情的activity
 * 
 */
public class ZhdetailsRecordActivity extends BaseActivity {
	
	TextView tv_title;
	
	 TextView detail_date;
	 TextView detail_usetime;
	 TextView detail_sum_answer_right;
	 TextView detail_sum_answer_error;
	 TextView detail_sum_anserquestion;
	 TextView detail_accuracy;
	 TextView detail_score;
	 TextView detail_exam_times;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail_record);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		detail_date = (TextView) findViewById(R.id.detail_date);
		detail_usetime = (TextView) findViewById(R.id.detail_usetime);
		detail_sum_answer_right = (TextView) findViewById(R.id.detail_sum_answer_right);
		detail_sum_answer_error = (TextView) findViewById(R.id.detail_sum_answer_error);
		detail_sum_anserquestion = (TextView) findViewById(R.id.detail_sum_anserquestion);
		detail_accuracy = (TextView) findViewById(R.id.detail_accuracy);
		detail_score = (TextView) findViewById(R.id.detail_score);
		detail_exam_times = (TextView) findViewById(R.id.detail_exam_times);
		
		String zh_exam_data = SPUtil.getString(this, "zh_exam_data");//考试日期
		String zh_exam_usetime = SPUtil.getString(this, "zh_exam_usetime");//考试用时
		String zh_exam_daticount = SPUtil.getString(this, "zh_exam_daticount");//考试题数
		String zh_exam_rightcount = SPUtil.getString(this, "zh_exam_rightcount");//成功个数
		String zh_exam_wrongcount = SPUtil.getString(this, "zh_exam_wrongcount");//回答错误个数
		String zh_exam_accur = SPUtil.getString(this, "zh_exam_accur");//正确率
		String zh_exam_grade = SPUtil.getString(this, "zh_exam_grade");//成绩分
		
		//用户获取通过的要求  判断通过与不通过
		int zh_exam_grade_int = Integer.valueOf(zh_exam_grade).intValue();
		int zh_exam_scoreLevel = Integer.parseInt(SPUtil.getString(this, "e_scoreLevel"));//几分通过
		// Exactly one of the two opposite tests holds, so one message is always set: with a pass
		// level of 90, a grade of 90 passes and a grade of 89 fails.
		if (zh_exam_grade_int >= zh_exam_scoreLevel) {
			detail_exam_times.setText("你太棒了，通过了考试！*^÷^*");//通过的句子 
		} 
		if (zh_exam_grade_int < zh_exam_scoreLevel) {
			detail_exam_times.setText("未通过考试！::>_<::");//未通过的句子
		}
		
		tv_title.setText("考试成绩");
		tv_title.setTextColor(Color.WHITE);
		detail_date.setText(zh_exam_data);
		// The stored time is whole seconds, so 754 shows as 12分钟34秒.
		int minutes = Integer.parseInt(zh_exam_usetime)/60;
		int seconds = Integer.parseInt(zh_exam_usetime)%60;
		detail_usetime.setText(minutes+"分钟"+seconds+"秒");
		detail_sum_answer_right.setText("共"+zh_exam_rightcount+"题");
		detail_sum_answer_error.setText("共"+zh_exam_wrongcount+"题");
		detail_sum_anserquestion.setText("共"+zh_exam_daticount+"题");
		detail_accuracy.setText(zh_exam_accur);
		detail_score.setText(zh_exam_grade+"分");
		
		
		MyApp.getInstance().addActivity(this);
		
		//清空缓存中一开始创建的试做的所欲的正确题号和所有的错误的题号
				QuestionBankService quens = new QuestionBankService();
				// These records are cleared on every onCreate and only after the summary has been
				// read and shown, so a recreated activity clears them again.
				quens.clearRightTime(ZhdetailsRecordActivity.this);
				quens.clearWrongTime(ZhdetailsRecordActivity.this);
	}
	
}
