/*
 * Builds the exam menu screen. onCreate binds the tiles and labels and gives each tile one
 * listener, then labels them by the stored "language" preference and sizes the kaoshi image via
 * picing. Last, it reads "e_totalNum" into totalNum. mockExamListener, recordListener and
 * formalExamListener all check that field and show a toast instead of navigating when it is "0",
 * so it must be set before any touch arrives. Only the formal exam asks the server first; both it
 * and the mock exam open TopicActivity1 with mode 4.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivolia.leigo.custom.ToastUtil;
import cn.brivolia.leigo.util.APKVersionCodeUtils;
import cn.brivolia.leigo.util.SPUtil;
import cn.dranora.commonlibrary.utils.LogUtils;
import cn.dranora.commonlibrary.utils.NetUtils;
import cn.dranora.commonlibrary.utils.ToastUtils;

import com.cysanex.exam2.RecordActivity;
import com.cysanex.exam2.widget.TopicActivity1;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamActivity extends Activity {
	private TextView examguize;
	private TextView datijiqiao;
	private LinearLayout moni;
	private LinearLayout chengji;
	private LinearLayout mokao;
	private LinearLayout jilu;
	private TextView monitext;
	private TextView chengjitext;
	private TextView mokaotext;
	private TextView jilutext;
	private ImageView kaoshi;
	
	MyApp myApp;
	/**
	 * Set once in onCreate and read by three listeners; the exact string "0" turns exam entry into
	 * a toast.
	 */
	String totalNum;
	String uniqueId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_exam);
		MyApp.getInstance().addActivity(this);
		
		examguize = (TextView) findViewById(R.id.guize);
		datijiqiao = (TextView) findViewById(R.id.jiqiao);
		moni = (LinearLayout) findViewById(R.id.moni);
		chengji = (LinearLayout) findViewById(R.id.chengji);
		mokao = (LinearLayout) findViewById(R.id.mokao);
		jilu = (LinearLayout) findViewById(R.id.jilu);
		monitext = (TextView) findViewById(R.id.monitext);
		chengjitext = (TextView) findViewById(R.id.chegnjitext);
		mokaotext = (TextView) findViewById(R.id.mokaotext);
		jilutext = (TextView) findViewById(R.id.jilutext);
		kaoshi = (ImageView) findViewById(R.id.kaoshi);
		// chengji and jilu share noContentListener, so both only toast; datijiqiao alone takes a
		// click listener, the others take touch listeners that return false.
		moni.setOnTouchListener(mockExamListener);
		chengji.setOnTouchListener(noContentListener);
		mokao.setOnTouchListener(recordListener);
		jilu.setOnTouchListener(noContentListener);
		kaoshi.setOnTouchListener(formalExamListener);
		examguize.setOnTouchListener(rulesListener);
		datijiqiao.setOnClickListener(tipsListener);
		TextView kaoshitext = (TextView)findViewById(R.id.kaoshitext);
		// The language defaults to "1" when unset; any value other than "1" or "2" keeps the
		// layout's own text and font.
		String language = SPUtil.getString(this, "language", "1");
		if(language.equals("1")){
			examguize.setText("考试规则");
			datijiqiao.setText("答题技巧");
			monitext.setText("模拟考试");
			chengjitext.setText("成绩排行");
			mokaotext.setText("模考成绩");
			jilutext.setText("考试纪录");
			kaoshitext.setText("正式考试");
		}else if(language.equals("2")){
			// The asset font is applied to all seven labels before their text is set.
			Typeface typeface=Typeface.createFromAsset(getAssets(), "fonts/A-Himalaya.ttf");
			examguize.setTypeface(typeface);
			datijiqiao.setTypeface(typeface);
			monitext.setTypeface(typeface);
			chengjitext.setTypeface(typeface);
			mokaotext.setTypeface(typeface);
			jilutext.setTypeface(typeface);
			kaoshitext.setTypeface(typeface);
			examguize.setText("\u0f61\u0f72\u0f42\u0f0b\u0f5a\u0f51\u0f0b\u0f66\u0f92\u0fb2\u0f72\u0f42\u0f0b\u0f66\u0fb2\u0f7c\u0f63\u0f0d");
			datijiqiao.setText("\u0f63\u0f7a\u0f53\u0f0b\u0f60\u0f51\u0f7a\u0f56\u0f66\u0f0b\u0f50\u0f56\u0f66\u0f0b\u0f63\u0f58\u0f0d");
			monitext.setText("\u0f5a\u0f7c\u0f51\u0f0b\u0f63\u0f9f\u0f60\u0f72\u0f0b\u0f61\u0f72\u0f42\u0f0b\u0f5a\u0f51\u0f0d");
			chengjitext.setText("\u0f66\u0f90\u0f62\u0f0b\u0f60\u0f56\u0fb2\u0f66\u0f0b\u0f40\u0fb1\u0f72\u0f0b\u0f68\u0f44\u0f0b\u0f62\u0f72\u0f58");
			mokaotext.setText("\u0f5a\u0f7c\u0f51\u0f0b\u0f63\u0f9f\u0f60\u0f72\u0f0b\u0f61\u0f72\u0f42\u0f0b\u0f5a\u0f51\u0f0b\u0f40\u0fb1\u0f72\u0f0b\u0f66\u0f90\u0f62\u0f0b\u0f60\u0f56\u0fb2\u0f66\u0f0d");
			jilutext.setText("\u0f61\u0f72\u0f42\u0f0b\u0f5a\u0f51\u0f0b\u0f5f\u0f72\u0f53\u0f0b\u0f50\u0f7c\u0f0d");
			kaoshitext.setText("\u0f61\u0f72\u0f42\u0f0b\u0f5a\u0f51\u0f0b\u0f51\u0f44\u0f7c\u0f66\u0f0d");
		}
		// This must run after kaoshi is bound, since it reads and replaces that view's layout
		// params.
		picing();
		// A missing key reads as "0", which blocks every exam entry. This runs after the language
		// block, so the text of kaoshitext set here replaces what either language set.
		totalNum=SPUtil.getString(this, "e_totalNum", "0");
		if(totalNum.equals("0")){
			kaoshitext.setText("该地区无需考试");
		}else{
		kaoshitext.setText("正式考试\n"+totalNum+"题");
		}
		
		
	}

	
	/**
	 * Switches the window to fullscreen and sizes kaoshi to 3/9 of the screen width by 5/9 of its
	 * height; on a 1080x1920 display that is 360 by 1066, since 1920*5/9 truncates to 1066.
	 */
	private void picing() {
		//全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		 DisplayMetrics dm = new DisplayMetrics();  
		           getWindowManager().getDefaultDisplay().getMetrics(dm);  
		           int screenWidth = dm.widthPixels;  
		           int screenHeight = dm.heightPixels;  
		           
				LayoutInflater mInflater = LayoutInflater.from(this);
				int twoThreeWidth=screenWidth*5/9;
				int twoThreeHeight=screenHeight*3/9;
				
				int twoThreeWidth2=screenWidth*3/9;
				int twoThreeHeight2=screenHeight*5/9;
				ViewGroup.LayoutParams para1 = kaoshi.getLayoutParams();
				para1.width =twoThreeWidth2;
				para1.height =twoThreeHeight2;
				kaoshi.setLayoutParams(para1);
	}


	/**
	 * Opens GuizeActivity, which builds its rules text from the stored exam settings.
	 */
	public View.OnTouchListener rulesListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Intent intent = new Intent(ExamActivity.this, GuizeActivity.class);

			startActivity(intent);
			return false;
		}

	};
	/**
	 * Opens Guize1Activity, a static screen that closes when its icon is tapped.
	 */
	public View.OnClickListener tipsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ExamActivity.this, Guize1Activity.class);
			startActivity(intent);
		}

	};

	/**
	 * Opens RecordActivity only when the region has exam questions, by the same totalNum check as
	 * the other exam tiles.
	 */
	public View.OnTouchListener recordListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (totalNum.equals("0")) {
				Toast.makeText(ExamActivity.this, "该地区无需参加考试", Toast.LENGTH_SHORT)
						.show();
			}else{
				
			Intent intent = new Intent(ExamActivity.this, RecordActivity.class);
			startActivity(intent);
			}
			return false;
		}

	};

	public View.OnTouchListener noContentListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ToastUtil.showToast(ExamActivity.this, "还没有相关内容");
			return false;
		}

	};

	/**
	 * Uses the same mode 4 as the formal exam at 244 but adds no "biaoshi" extra and makes no
	 * server call.
	 */
	public View.OnTouchListener mockExamListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (totalNum.equals("0")) {
				Toast.makeText(ExamActivity.this, "该地区无需参加考试", Toast.LENGTH_SHORT)
						.show();
			}else{
				Intent i = new Intent(ExamActivity.this, TopicActivity1.class);
				i.putExtra("mode",4);//4代表模拟考试
				startActivity(i);
			}
			return false;
		}
		
	};
	
	/**
	 * Formal exam: the server is asked first, with the stored token and the app version code as
	 * headers. Only a response code of 200 opens the formal exam (TopicActivity1).
	 */
	public View.OnTouchListener formalExamListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if (totalNum.equals("0")) {
				Toast.makeText(ExamActivity.this, "该地区无需参加考试", Toast.LENGTH_SHORT)
						.show();
			}else{
			     // The token is read through SPUtil's overload with no default, and version_id is
			     // the installed app's version code as text.
			     Map<String, String> headMap = new HashMap<String, String>();
			     headMap.put("token", SPUtil.getString(ExamActivity.this, "token"));
			     headMap.put("version_id", String.valueOf(APKVersionCodeUtils.getVersionCode(ExamActivity.this)));
				 // The request runs asynchronously, so onTouch returns before any callback fires
				 // and navigation happens later, inside onResponse.
				 NetUtils.getDataFromServerByJson(ExamActivity.this, UrlUntils.Exam,
							headMap, new StringCallback(){

								@Override
								public void onBefore(Request request, int id) {
									super.onBefore(request, id);
								}

								@Override
								public void onError(Call call, Exception e, int id) {
									// Transport failures only log and show the generic network
									// error toast; the user stays on this screen.
									LogUtils.showLog("考试失败>>"+e.getMessage());
									ToastUtils.showNetErrorToast(ExamActivity.this);
								}

								@Override
								public void onResponse(String response, int id) {
									LogUtils.showLog("考试成功>>"+response);
									try {
										JSONObject jobj = new JSONObject (response); 
										// optInt gives 0 when "code" is missing or not numeric, so
										// such replies fall into the else branch, which toasts
										// "message", or "" if that key is absent.
										int code=jobj.optInt("code");
										jobj.optString("message");
										if(code==200){
											 Intent intent=new Intent();
											 // mode 4 together with biaoshi 1 is what this formal
											 // path sends to TopicActivity1.
											 intent.setClass(ExamActivity.this, TopicActivity1.class).putExtra("mode", 4).putExtra("biaoshi", 1);
											 startActivity(intent);
										}else{
											ToastUtils.showToast(ExamActivity.this, jobj.optString("message"));
										}
										
									} catch (JSONException e) {
										// A body that is not JSON gets the network error toast.
										e.printStackTrace();
										ToastUtils.showNetErrorToast(ExamActivity.this);
									}
								
								}
							});
				}
			
			return false;
		}

	};
}
