/*
 * Runs the main tabbed screen, but first checks the local SQLite file data.db for an ExamInfo
 * table and for a langType column in QuestionClass's schema. If both are there, the exam settings
 * in row id 1 go into shared preferences, and a four-page ViewPager is built from the decor views
 * of activities run inside a LocalActivityManager. If not, preferences are cleared except two
 * flags, log capture stops, MainActivity is started and this activity finishes. After a successful
 * load, one request checks the version and may start an update, and another fetches tips shown in
 * a dialog. Tab clicks move the pager, page changes swap icon backgrounds per language, and an
 * ACTION_RELOAD broadcast reruns onCreate.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.Toast;

import cn.brivolia.leigo.dialog.QuickTipsDialog;
import cn.brivolia.leigo.splash.update.UpdateManager;
import cn.brivolia.leigo.util.APKVersionCodeUtils;
import cn.brivolia.leigo.util.SPUtil;
import cn.brivolia.leigo.util.Xml_Operate_version;
import cn.brivolia.leigo.util.Xml_Operate_worktype;
import cn.dranora.commonlibrary.utils.LogUtils;
import cn.dranora.commonlibrary.utils.NetUtils;
import cn.dranora.commonlibrary.utils.ToastUtils;

import com.cysanex.exam2.util.PackageUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {
	private final static String DB_NAME = "data.db";
	/**
	 * Both path fields are recomputed by openDatabase on every call, so their values reflect the
	 * most recent open.
	 */
	private String PACKAGE_NAME;
	private String DB_PATH;
	LocalActivityManager manager = null;
	ViewPager pager = null;
	TabHost tabHost = null;
	/**
	 * The roller image whose start position InitImageView sets through an image matrix.
	 */
	private ImageView cursor;// 动画图片
	private ImageView sao;
	/**
	 * Set by InitImageView as (screen width / 3 - bmpW) / 2; MyOnPageChangeListener reads it when
	 * constructed.
	 */
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private LinearLayout ll;
	/**
	 * Four tab icons whose indexes 0 to 3 match the pager positions built in initPagerViewer.
	 */
	ImageView myacth, mywork, mystu, mysta;
	private Xml_Operate_version Xml_Operate_version;
	/**
	 * Holds the most recently created instance; openDatabase and loadExamInfo both use it.
	 */
	public static Activity instances;
	private Xml_Operate_worktype Xml_Operate_worktype;
	/**
	 * Read from preferences in onCreate and compared with "1" by equals in initTabIcons and the
	 * page listener, so it must be non-null once initUI runs; "1" picks one icon set and any other
	 * value picks the other.
	 */
	String language;
	/**
	 * Not added to the filter in registerBoradcastReceiver; only ACTION_RELOAD is received by this
	 * class.
	 */
	public static String ACTION_REFRESH_MAIN = "学时更新";
	public static String ACTION_RELOAD = "重新加载";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		MyApp.getInstance().addActivity(this);
		ll = (LinearLayout) findViewById(R.id.starts4);
		// Height in pixels; for example 1920 makes the bottom bar 192 px tall after the division
		// by 10 below.
		int winHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		ViewGroup.LayoutParams linearParams = ll
				.getLayoutParams(); // 取控件当前的布局参数
		linearParams.height = winHeight / 10;// 控件的高设为屏幕高度的1/10
		ll.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
		instances = this;
		// Used only by getupdate's response handler to write version.xml.
		Xml_Operate_version = new Xml_Operate_version(this);
		// 当前的语言
		language = SPUtil.getString(this, "language");
		// The manager must be created and dispatched before loadExamInfo, because it calls initUI,
		// which starts the embedded page activities through this manager.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		// The receiver is registered before loadExamInfo, which may finish this activity; onDestroy
		// unregisters it. A finished activity sends no requests.
		registerBoradcastReceiver();
		loadExamInfo();
		// loadExamInfo calls finish on its two reset paths, so isFinishing is true here exactly
		// when the database check failed.
		if (isFinishing()) {
			return;
		}
		// Both requests start back to back and their callbacks are handled independently of each
		// other.
		getupdate();
		getMsg();
	}

	/**
	 * InitImageView must run before initPagerViewer, because the page listener created there reads
	 * offset and bmpW in its field initializers; initTabIcons needs language already set.
	 */
	private void initUI() {
		InitImageView();
		initTabIcons();
		initPagerViewer();// 初始化管理器
	}

	// 检查表是否存在
	public boolean tabIsExist(String tabName) {
		// Opens its own connection and closes it on the success path; if openDatabase returned
		// null, rawQuery throws inside the try and the result stays false.
		SQLiteDatabase db = openDatabase();
		boolean result = false;
		if (tabName == null) {
			return false;
		}
		try {
			// Counts sqlite_master rows that are tables with the trimmed name, so 0 means the
			// table is missing and 1 means it exists.
			String sql = "select count(*) asc from sqlite_master where type ='table' and name =?";
			Cursor cursor = db.rawQuery(sql, new String[]{tabName.trim()});
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				Log.e("==startcount", count + "=");
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
		}
		return result;
	}

	public void loadExamInfo() {
		// Three outcomes: load settings and build the UI, or take the same reset path when either
		// the ExamInfo table or the langType column is missing.
		if (tabIsExist("ExamInfo")) {
			Log.e("===true", "true");

			SQLiteDatabase db = openDatabase();
			// Only when the CREATE statement of QuestionClass mentions langType are the ExamInfo
			// settings used; otherwise the stored database takes the reset path.
			boolean columnExists = checkColumnExists(db, "QuestionClass", "langType");
			if (columnExists) {
				Log.e("====fanhui", "true");
				// Selects rows with id "1"; if more than one matched, each would overwrite the
				// same preference keys and the last would win.
				Cursor cursor = db.query("ExamInfo", new String[]{
								"id", "radioNum", "readioSocre", "multiNum",
								"multiSocre", "judgeNum", "judgeScoe", "scoreLevel",
								"timeLen", "picNum"}, "id=?",
						new String[]{"1"}, null, null, null);
				while (cursor.moveToNext()) {
					String rRadioN = cursor.getString(cursor
							.getColumnIndex("radioNum"));
					String rRadioS = cursor.getString(cursor
							.getColumnIndex("readioSocre"));
					String rMultiN = cursor.getString(cursor
							.getColumnIndex("multiNum"));
					String rMultiS = cursor.getString(cursor
							.getColumnIndex("multiSocre"));
					String rJudgeN = cursor.getString(cursor
							.getColumnIndex("judgeNum"));
					String rJudgeS = cursor.getString(cursor
							.getColumnIndex("judgeScoe"));
					String rScoreL = cursor.getString(cursor
							.getColumnIndex("scoreLevel"));
					String rTimeL = cursor.getString(cursor
							.getColumnIndex("timeLen"));
					String rCamera = cursor.getString(cursor
							.getColumnIndex("picNum"));

					// The three counts must be integer strings; for example 40, 10 and 50 give
					// "100". A null or non-numeric value throws NumberFormatException, which
					// nothing here catches.
					String totalNum = String.valueOf(Integer.parseInt(rRadioN)
							+ Integer.parseInt(rMultiN)
							+ Integer.parseInt(rJudgeN));
					// Every setting is stored as a string under its column name prefixed with
					// "e_", for other screens to read.
					SPUtil.putString(this, "e_radioNum", rRadioN);
					SPUtil.putString(this, "e_readioSocre", rRadioS);
					SPUtil.putString(this, "e_multiNum", rMultiN);
					SPUtil.putString(this, "e_multiSocre", rMultiS);
					SPUtil.putString(this, "e_judgeNum", rJudgeN);
					SPUtil.putString(this, "e_judgeScoe", rJudgeS);
					SPUtil.putString(this, "e_scoreLevel", rScoreL);
					SPUtil.putString(this, "e_timeLen", rTimeL);
					SPUtil.putString(this, "e_picNum", rCamera);
					SPUtil.putString(this, "e_totalNum", totalNum);

					Log.e("==", rRadioN + rRadioS);
					System.out.println("query------->" + "单选" + rRadioN + "单分"
							+ rRadioS + "多选 " + rMultiN + "多分" + rMultiS + "判断"
							+ rJudgeN + "判分" + rJudgeS + "及格" + rScoreL
							+ "考试时间" + rTimeL + "拍照次数" + rCamera);
				}
				cursor.close();
				db.close();
				// The pager and tab icons are set up only on this branch; on the reset paths the
				// views stay uninitialized.
				initUI();
			} else {
				Log.e("====fanhui", "flase");
				// Closed before the reset because this branch never reaches initUI.
				db.close();
				// Preferences are wiped, but isFirstIn and isSafeDialog are read first and written
				// back, so only those two survive the clear.
				Toast.makeText(this, "题库更新，请重新登录即可下载最新题库", Toast.LENGTH_LONG).show();
				// 读取是否第一次启动的标志
				boolean isFirstIn = SPUtil.getBoolean(this, "isFirstIn");
				// 读取安全 标志
				boolean isSafeDialog = SPUtil.getBoolean(this, "isSafeDialog");
				// 清空sp中保存的数据
				SPUtil.clear(this);
				// sp中重新写入标志isFirstIn
				SPUtil.putBoolean(this, "isFirstIn", isFirstIn);
				// 重新写入安全 标志
				SPUtil.putBoolean(this, "isSafeDialog", isSafeDialog);
				// 关闭日志
				LogcatHelper.getInstance(this).stop();
				Log.e("删除", "表中无字段");

				Intent mIntent = new Intent(this, MainActivity.class);
				// NEW_TASK lets the login screen start independently of this activity, which
				// finishes right after.
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mIntent);

				// instances is this activity, set in onCreate just before, so finishing here makes
				// onCreate return early.
				instances.finish();
				return;
			}
		} else {
			// Also reached when openDatabase failed, because tabIsExist then returns false.
			Log.e("===flase", "flase");
			Toast.makeText(this, "题库更新，请重新登录即可下载最新题库", Toast.LENGTH_LONG).show();
			// 读取是否第一次启动的标志
			boolean isFirstIn = SPUtil.getBoolean(this, "isFirstIn");
			// 读取安全 标志
			boolean isSafeDialog = SPUtil.getBoolean(this, "isSafeDialog");
			// 清空sp中保存的数据
			SPUtil.clear(this);
			// sp中重新写入标志isFirstIn
			SPUtil.putBoolean(this, "isFirstIn", isFirstIn);
			// 重新写入安全 标志
			SPUtil.putBoolean(this, "isSafeDialog", isSafeDialog);
			// 关闭日志
			LogcatHelper.getInstance(this).stop();
			Log.v("删除", "==123456");

			Intent mIntent = new Intent(this, MainActivity.class);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mIntent);

			instances.finish();
			return;
		}

	}

	/**
	 * Matches by LIKE against the table's CREATE text, so it is a substring test: "langType" would
	 * also match a column such as "langTypeOld". SQLite's LIKE ignores ASCII case. Any query error
	 * yields false. The caller keeps ownership of db and must close it.
	 */
	private boolean checkColumnExists(SQLiteDatabase db, String tableName,
									  String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// 原理:读取表的建表语句，查看sql中是否包含该列
			cursor = db.rawQuery(
					"select * from sqlite_master where name = ? and sql like ?",
					new String[] {tableName, "%" + columnName + "%"});
			// True when at least one sqlite_master row matches both the table name and the
			// pattern.
			result = null != cursor && cursor.moveToFirst();
		} catch (Exception e) {
			Log.e("langType", "checkColumnExists..." + e.getMessage());
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		Log.e("langType==result", "checkColumnExists..." + result);
		return result;
	}

	/**
	 * Returns a new connection the caller must close, or null if anything throws.
	 * openOrCreateDatabase creates an empty data.db when none exists, in which case tabIsExist
	 * finds no ExamInfo and loadExamInfo resets.
	 */
	private SQLiteDatabase openDatabase() {
		try {
			PACKAGE_NAME = PackageUtil.getAppInfo(instances).getAsString(
					"packageName");
			// Environment.getDataDirectory() is normally "/data", so the path becomes
			// "/data/data/<package>/databases/"; the package name comes through the static
			// instances field, which onCreate sets before loadExamInfo runs.
			DB_PATH = "/data"
					+ Environment.getDataDirectory().getAbsolutePath() + "/"
					+ PACKAGE_NAME + "/databases/";
			String databaseFileName = DB_PATH + "/" + DB_NAME;

			File dir = new File(DB_PATH);
			if (!dir.exists()) {
				// mkdir creates only the last directory level; parents must already exist.
				dir.mkdir();
			}
			Log.e("===Start", new File(DB_PATH, DB_NAME).exists() + "'");

			return SQLiteDatabase.openOrCreateDatabase(
					databaseFileName, null);
		} catch (Exception e) {
			return null;
		}
	}

	// 检查版本更新
	public void getupdate() {
		Map<String, String> map = new HashMap<>();
		map.put("token", SPUtil.getString(this, "token"));
		// The version code as a decimal string, for example 12 becomes "12".
		map.put("version_id", APKVersionCodeUtils.getVersionCode(this) +"");
		NetUtils.getDataFromServerByJson(this, UrlUntils.InitDex, map, new StringCallback() {
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
			}

			@Override
			public void onError(Call call, final Exception e, int id) {
				LogUtils.showLog("升级失败>>"+e.getMessage());
				// Network failure only shows a toast; no retry is made.
				ToastUtils.showNetErrorToast(StartActivity.this);
			}

			@Override
			public void onResponse(final String response, int id) {
				LogUtils.showLog("升级成功>>"+response);
				try {
					JSONObject result = new JSONObject(response);
					int code = result.optInt("code");
					final String message = result.optString("message");
					if(code==200){
						JSONObject data = result.optJSONObject("data");

						String is_upload = data.optString("is_upload");
						String version_id = data.optString("version_id");     // 版本号
						String app_id = data.optString("app_id");
						String apk_url = data.optString("apk_url");
						String upgrade_point = data.optString("upgrade_point");

						// Both fields must be integer strings and data must be present; a
						// NumberFormatException is not caught, because only JSONException is
						// handled.
						int is_upload_int = Integer.parseInt(is_upload);
						int app_id_int = Integer.parseInt(app_id);
						/* 将版本信息写入 version.xml */
						Xml_Operate_version.Write(Xml_Operate_version.WriteXml(version_id, apk_url, is_upload, upgrade_point), "version.xml");
						// For example app_id "1" with is_upload "1" starts the update check;
						// app_id "1" with "0" does nothing more; any other app_id shows the server
						// message.
						if (app_id_int == 1) {
							if (is_upload_int != 0) {
								updateverison();
								Log.v("升级", "123");
							}
						}else{
							ToastUtils.showToast(StartActivity.this,result.optString("message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void updateverison() {
		// This local UpdateManager is unrelated to the LocalActivityManager field of the same
		// name.
		UpdateManager manager = new UpdateManager(this);
		manager.checkUpdate();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 初始化头标
	 */
	private void initTabIcons() {
		myacth = (ImageView) findViewById(R.id.myacth);
		mywork = (ImageView) findViewById(R.id.mywork);
		mystu = (ImageView) findViewById(R.id.mystu);
		mysta = (ImageView) findViewById(R.id.mysta);
		// Same drawables as the page-0 state set by myacth in the page listener, so the first page
		// starts highlighted.
		if (language.equals("1")) {
			myacth.setBackgroundResource(R.drawable.acth);
			mywork.setBackgroundResource(R.drawable.work_icon);
			mystu.setBackgroundResource(R.drawable.my_stu);
			mysta.setBackgroundResource(R.drawable.my_sta);
		} else {
			myacth.setBackgroundResource(R.drawable.xapratice);
			mywork.setBackgroundResource(R.drawable.xexam);
			mystu.setBackgroundResource(R.drawable.xwork);
			mysta.setBackgroundResource(R.drawable.xme);
		}

		myacth.setOnClickListener(new MyOnClickListener(0));
		mywork.setOnClickListener(new MyOnClickListener(1));
		mystu.setOnClickListener(new MyOnClickListener(2));
		mysta.setOnClickListener(new MyOnClickListener(3));
	}

	/**
	 * 初始化ViewPager
	 */
	private void initPagerViewer() {
		// Each getView call starts its activity at once, so all four embedded activities are
		// created up front; list order fixes positions 0 to 3, which the tab indexes and
		// onPageSelected rely on.
		pager = (ViewPager) findViewById(R.id.viewpager);
		ArrayList<View> list = new ArrayList<View>();
		list.add(getView("PracticeActivity", new Intent(this, PracticeActivity.class)));
		list.add(getView("ExamActivity", new Intent(this, ExamActivity.class)));
		// The manager id "VideoActivity" keys ListVideoActivity; ids only need to be unique within
		// this manager.
		list.add(getView("VideoActivity", new Intent(this, ListVideoActivity.class)));
		list.add(getView("MycenterActivity", new Intent(this, MycenterActivity.class)));
		pager.setAdapter(new MyPagerAdapter(list));
		pager.setCurrentItem(0);
		// Constructed here, after InitImageView, so its step fields use the computed offset and
		// bmpW.
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 图像进度条
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.roller).getWidth();// 取得图片的宽度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centers the bitmap inside one third of the width; for example a 1080 px screen and 120
		// px bitmap give (360 - 120) / 2 = 120.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 用来切换tid表示的Activity
	 */
	private View getView(String id, Intent intent) {
		// The id is the LocalActivityManager id of the embedded activity; its window's decor
		// view becomes the page.
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * Finishes this instance and starts a fresh one, which reruns the whole database check and
	 * both requests.
	 */
	private void refresh() {
		this.finish();
		startActivity(new Intent(StartActivity.this, StartActivity.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// listsString is reset to an empty string on every destroy, whichever startup path ran.
		SPUtil.putString(this, "listsString", "");
		Log.v("StartActivity", "==onDestory");
		// Pairs with the registration in onCreate, which happens before loadExamInfo can finish
		// the activity, so a receiver is registered whenever this runs.
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_RELOAD);
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 广播接收器
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		// Only ACTION_RELOAD is in the filter, so the equals check passes for every broadcast this
		// receiver gets.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 重新加载
			 if (action.equals(ACTION_RELOAD)) {
				 reload();
			 }

		}
	};

	// 重新加载
	protected void reload() {
		super.onResume();
		onCreate(null);
	}

	/**
	 * Serves a fixed list of prebuilt page views; each view is its own key, so isViewFromObject is
	 * an identity test. destroyItem only detaches the view and keeps it in the list for reuse, and
	 * saveState returns null so nothing is restored.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		List<View> list = new ArrayList<View>();

		public MyPagerAdapter(ArrayList<View> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}



	/**
	 * index is the pager position; setCurrentItem leads to onPageSelected, which updates the
	 * icons.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}
	}

	/**
	 * one is the cursor step per page; with offset 120 and bmpW 120 it is 360, so two is 720 and
	 * three is 1080. All three are fixed when the listener is built.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		float one = offset * 2 + bmpW;// 移动一页的偏移量,比如1->2,或者2->3
		float two = one * 2;
		float three = one * 3;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int position) {
			// Positions match the list order from initPagerViewer; any other position changes
			// nothing.
			switch (position) {
				case 0:
					myacth();
					break;
				case 1:
					mywork();
					break;
				case 2:
					mystu();
					break;
				case 3:
					mysta();

			}
		}

		// 我的练习背景图片改变
		private void myacth() {
			// Each of these four methods gives the selected tab its highlighted drawable and
			// resets the other three, using one drawable set for language "1" and another for
			// every other value.
			if (language.equals("1")) {
				ImageView ll = (ImageView) findViewById(R.id.myacth);
				ll.setBackgroundResource(R.drawable.acth);
				ll.invalidate();
				ImageView lm = (ImageView) findViewById(R.id.mywork);
				lm.setBackgroundResource(R.drawable.work_icon);
				lm.invalidate();

				ImageView ln = (ImageView) findViewById(R.id.mystu);
				ln.setBackgroundResource(R.drawable.my_stu);
				ln.invalidate();
				ImageView lb = (ImageView) findViewById(R.id.mysta);
				lb.setBackgroundResource(R.drawable.my_sta);
				lb.invalidate();
			} else {
				ImageView ll = (ImageView) findViewById(R.id.myacth);
				ll.setBackgroundResource(R.drawable.xapratice);
				ll.invalidate();
				ImageView lm = (ImageView) findViewById(R.id.mywork);
				lm.setBackgroundResource(R.drawable.xexam);
				lm.invalidate();

				ImageView ln = (ImageView) findViewById(R.id.mystu);
				ln.setBackgroundResource(R.drawable.xwork);
				ln.invalidate();
				ImageView lb = (ImageView) findViewById(R.id.mysta);
				lb.setBackgroundResource(R.drawable.xme);
				lb.invalidate();
			}
		}

		// 我的考试背景图片改变

		private void mywork() {
			if (language.equals("1")) {
				ImageView ll = (ImageView) findViewById(R.id.myacth);
				ll.setBackgroundResource(R.drawable.acth_icon);
				ll.invalidate();

				ImageView lm = (ImageView) findViewById(R.id.mywork);
				lm.setBackgroundResource(R.drawable.my_table_icon);
				lm.invalidate();

				ImageView ln = (ImageView) findViewById(R.id.mystu);
				ln.setBackgroundResource(R.drawable.my_stu);
				ln.invalidate();

				ImageView lb = (ImageView) findViewById(R.id.mysta);
				lb.setBackgroundResource(R.drawable.my_sta);
				lb.invalidate();
			} else {
				ImageView ll = (ImageView) findViewById(R.id.myacth);
				ll.setBackgroundResource(R.drawable.xpratice);
				ll.invalidate();

				ImageView lm = (ImageView) findViewById(R.id.mywork);
				lm.setBackgroundResource(R.drawable.xaexam);
				lm.invalidate();

				ImageView ln = (ImageView) findViewById(R.id.mystu);
				ln.setBackgroundResource(R.drawable.xwork);
				ln.invalidate();

				ImageView lb = (ImageView) findViewById(R.id.mysta);
				lb.setBackgroundResource(R.drawable.xme);
				lb.invalidate();
			}

		}

		// 我的视频背景图片改变
		private void mystu() {
			if (language.equals("1")) {
				ImageView ll = (ImageView) findViewById(R.id.myacth);
				ll.setBackgroundResource(R.drawable.acth_icon);
				ll.invalidate();
				ImageView lm = (ImageView) findViewById(R.id.mywork);
				lm.setBackgroundResource(R.drawable.work_icon);
				lm.invalidate();

				ImageView ln = (ImageView) findViewById(R.id.mystu);
				ln.setBackgroundResource(R.drawable.my_stuicon);
				ln.invalidate();
				ImageView lb = (ImageView) findViewById(R.id.mysta);
				lb.setBackgroundResource(R.drawable.my_sta);
				lb.invalidate();
			} else {
				ImageView ll = (ImageView) findViewById(R.id.myacth);
				ll.setBackgroundResource(R.drawable.xpratice);
				ll.invalidate();
				ImageView lm = (ImageView) findViewById(R.id.mywork);
				lm.setBackgroundResource(R.drawable.xexam);
				lm.invalidate();

				ImageView ln = (ImageView) findViewById(R.id.mystu);
				ln.setBackgroundResource(R.drawable.xawork);
				ln.invalidate();
				ImageView lb = (ImageView) findViewById(R.id.mysta);
				lb.setBackgroundResource(R.drawable.xme);
				lb.invalidate();
			}

		}

		// 我的统计背景图片改变
		private void mysta() {
			// Reads the work-type XML into a fresh object stored in the field each time page 3 is
			// selected, before the icons are set.
			Xml_Operate_worktype = new Xml_Operate_worktype(StartActivity.this);
			Xml_Operate_worktype.ReadXml();
			Xml_Operate_worktype.getWork_type();

			if (language.equals("1")) {
				ImageView ll = (ImageView) findViewById(R.id.myacth);
				ll.setBackgroundResource(R.drawable.acth_icon);
				ll.invalidate();
				ImageView lm = (ImageView) findViewById(R.id.mywork);
				lm.setBackgroundResource(R.drawable.work_icon);
				lm.invalidate();
				ImageView ln = (ImageView) findViewById(R.id.mystu);
				ln.setBackgroundResource(R.drawable.my_stu);
				ln.invalidate();

				ImageView lb = (ImageView) findViewById(R.id.mysta);
				lb.setBackgroundResource(R.drawable.statistical_icon);
				lb.invalidate();
			} else {
				ImageView ll = (ImageView) findViewById(R.id.myacth);
				ll.setBackgroundResource(R.drawable.xpratice);
				ll.invalidate();
				ImageView lm = (ImageView) findViewById(R.id.mywork);
				lm.setBackgroundResource(R.drawable.xexam);
				lm.invalidate();

				ImageView ln = (ImageView) findViewById(R.id.mystu);
				ln.setBackgroundResource(R.drawable.xwork);
				ln.invalidate();

				ImageView lb = (ImageView) findViewById(R.id.mysta);
				lb.setBackgroundResource(R.drawable.xame);
				lb.invalidate();
			}

		}

		// 我的统计背景图片改变
		private void mystas() {
			// Same drawables as the language "1" branch of mysta, applied without checking
			// language.
			Xml_Operate_worktype = new Xml_Operate_worktype(StartActivity.this);
			Xml_Operate_worktype.ReadXml();
			Xml_Operate_worktype.getWork_type();

			ImageView ll = (ImageView) findViewById(R.id.myacth);
			ll.setBackgroundResource(R.drawable.acth_icon);
			ll.invalidate();
			ImageView lm = (ImageView) findViewById(R.id.mywork);
			lm.setBackgroundResource(R.drawable.work_icon);
			lm.invalidate();
			ImageView ln = (ImageView) findViewById(R.id.mystu);
			ln.setBackgroundResource(R.drawable.my_stu);
			ln.invalidate();

			ImageView lb = (ImageView) findViewById(R.id.mysta);
			lb.setBackgroundResource(R.drawable.statistical_icon);
			lb.invalidate();

		}

	}

	/**
	 * 打开微信客服小程序
	 */
	private void openWechatService() {
		final String Wechatgongzhonghao_APPID = "YOUR_WECHAT_APP_ID"; //客服的APPId
		final String Wechatgongzhonghao_UserName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; //客服的原始Id
		// Builds a launch request for the release build of the mini program named by the user name
		// and hands it to WeChat through the SDK; reached from the dialog's menu2.
		IWXAPI api = WXAPIFactory.createWXAPI(this, Wechatgongzhonghao_APPID);
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = Wechatgongzhonghao_UserName;
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
		api.sendReq(req); //跳转微信
	}

	private void getMsg(){
		Map<String, String> map = new HashMap<>();
		map.put("token", SPUtil.getString(this, "token"));
		map.put("version_id", APKVersionCodeUtils.getVersionCode(this) +"");
		// Sends the same token and version parameters as getupdate, to a different endpoint.
		NetUtils.getDataFromServerByJson(this, UrlUntils.INIT_GET_MSG, map, new StringCallback() {
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
			}

			@Override
			public void onError(Call call, final Exception e, int id) {
				ToastUtils.showNetErrorToast(StartActivity.this);
			}

			@Override
			public void onResponse(final String response, int id) {
				LogUtils.showLog("获取信息接口>>"+response);
				try {
					JSONObject result = new JSONObject(response);
					int code = result.optInt("code");
					// Only code 200 goes on to read data; every other code is ignored.
					if(code!=400){
						if(code != 200){
							return;
						}
						JSONObject data = result.optJSONObject("data");
						String area = data.optString("area");
						final String tip1 = data.optString("tip1");
						final String tip2 = data.optString("tip2");
						final String tip3 = data.optString("tip3");

						// area is parsed as a second JSON object; because optString turns a nested
						// object into its text, both a string field and a nested object parse the
						// same way.
						JSONObject json_area = new JSONObject(area);
						final String cid = json_area.optString("id");
						final String text = json_area.optString("text");

						// menu1 opens OnlineCertActivity with the area id and text, menu2 opens
						// the WeChat mini program, and sure does nothing here.
						QuickTipsDialog.show(StartActivity.this,tip1,tip2,tip3, new QuickTipsDialog.OnDialogClickListener() {
							@Override
							public void menu1() {
								OnlineCertActivity.start(StartActivity.this,cid,text);
							}

							@Override
							public void menu2() {
								openWechatService();
							}

							@Override
							public void sure() {

							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
