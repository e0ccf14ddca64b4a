/*
 * Displays exam rules built from settings stored through SPUtil under "e_" keys: time limit,
 * question counts and per-question scores for three question types, and the pass score. Each value
 * is read with no default and joined into the text of textView10 exactly as stored. Tapping
 * iv_icon finishes the screen.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivolia.leigo.util.SPUtil;

public class GuizeActivity extends Activity {

	ImageView back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examrule);

		back = (ImageView) findViewById(R.id.iv_icon);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GuizeActivity.this.finish();
			}
		});

		TextView textView10 = (TextView) this.findViewById(R.id.textView10);
		MyApp.getInstance().addActivity(this);

		// The keys must match the stored ones character for character, including "e_judgeScoe",
		// "e_readioSocre" and "e_multiSocre"; changing the spelling here alone would stop the
		// lookup finding the values.
		String scoreLevel = SPUtil.getString(this,
				"e_scoreLevel");// 分数基准
		String timeLen = SPUtil.getString(this,
				"e_timeLen");
		String totalNum = SPUtil.getString(this,
				"e_totalNum");
		String judgeNum = SPUtil.getString(this, "e_judgeNum");
		String radioNum = SPUtil.getString(this,
				"e_radioNum");
		String multiNum = SPUtil.getString(this, "e_multiNum");
		String judgeScore = SPUtil.getString(this,
				"e_judgeScoe");
		String radioScore = SPUtil.getString(this,
				"e_readioSocre");
		String multiScore = SPUtil.getString(this,
				"e_multiSocre");
		String s = " 一、考试规则：" + " 1、从全国统一题库中按比例随机抽取" + "100" + "题组成一套试卷由考生作答;" +
				" 2、考试时间为" + timeLen + "分钟，时间到系统会自动交卷;" +
				" 3、每题1分，总分100分，累计错21题即不合格，需要重新考试；" +
				" 4、总共五次考试机会，拍照即算考试机会。" +
				" 二、合格标准：    " +
				"    考试成绩" + scoreLevel + "分或者" + scoreLevel + "分以上合格。" + "\n"
				;

		// The 100-point total and the five attempts are fixed text; only the count, time, per-type
		// numbers and pass score come from storage.
		textView10.setText("   一、考试规则：" + "\n" +
				"      1、从全国统一题库中按比例随机抽取" + totalNum + "题组成一套试卷由考生作答," +
				"共100分." + "\n" +
				"      2、考试时间为" + timeLen + "分钟,时间到系统会自动交卷." + "\n" +
				"      3、判断题" + judgeNum +
				"道，每题" + judgeScore + "分;" +
				"单选题" + radioNum + "道,每题" + radioScore + "分;" +
				"多选" + multiNum + "道,每题" + multiScore + "分;" + "\n" +
				"     4、总共五次考试机会,拍照即算考试机会." + "\n" +
				"   二、合格标准：" + "\n" +
				"      考试成绩" + scoreLevel + "分或者" + scoreLevel + "分以上合格." + "\n " +
				""
		);
	}

}
