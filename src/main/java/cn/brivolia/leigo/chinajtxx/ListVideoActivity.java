/*
 * Lists videos by unit in a pinned-header expandable list and, on a tap, checks watch limits
 * before starting a playback screen. onCreate copies a sysConfig row from an SQLite file into
 * preferences, then getdata fetches the list. Handler message 1 starts a worker thread that builds
 * groupList and childList, and message 2 attaches the adapter on the main thread. A child tap
 * parses the row's progress, getVideo asks the server for watched totals and applies the hour
 * window and daily cap, and getlook picks the screen from s_param, s_value and flagphoto.
 * ProgressReceiver writes broadcast progress back into clickedRow.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivolia.leigo.carmea.v2.PhotoCameraLuoTakeActivity;
import cn.brivolia.leigo.carmea.v2.PhotoCameraOneTakeActivity;
import cn.brivolia.leigo.carmea.v2.PhotoSystemJinTakeActivity;
import cn.brivolia.leigo.carmea.v2.PhotoSystemSuoTakeActivity;
import cn.brivolia.leigo.carmea.v2.PhotoSystemTakeActivity;
import cn.brivolia.leigo.carmea.v2.PhotoSystemXiTakeActivity;
import cn.brivolia.leigo.chinajtxx.v2.DHPlayActivity;
import cn.brivolia.leigo.custom.PinnedHeaderExpandableListView;
import cn.brivolia.leigo.custom.StickyLayout;
import cn.brivolia.leigo.model.Group;
import cn.brivolia.leigo.model.People;
import cn.brivolia.leigo.model.Title;
import cn.brivolia.leigo.model.Utilss;
import cn.brivolia.leigo.util.APKVersionCodeUtils;
import cn.brivolia.leigo.util.SPUtil;
import cn.dranora.commonlibrary.utils.LogUtils;
import cn.dranora.commonlibrary.utils.NetUtils;
import cn.dranora.commonlibrary.utils.ToastUtils;

import com.google.gson.Gson;
import com.cysanex.exam2.util.PackageUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ListVideoActivity extends Activity implements  ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener,PinnedHeaderExpandableListView.OnHeaderUpdateListener,
        StickyLayout.OnGiveUpTouchEventListener {
	// 声明包含父列表和子列表的list
	private ArrayList<Group> groupList;// 父列表的链表
	/**
	 * One list of rows per header in groupList, at the same index. initData builds it, and the
	 * adapter, onChildClick and getChildView read it by group position.
	 */
	private ArrayList<List<People>> childList;// 子列表的链表
	/**
	 * Created only when the handler receives message 2. updatePinnedHeader and ProgressReceiver
	 * call into it afterwards.
	 */
	private MyexpandableListAdapter adapter;
    /**
     * Playback position in seconds where play has to halt, set by getlook. Zero means no halt; it
     * picks the "flags" extra, "0" for zero and "1" otherwise.
     */
    int stop;
    /**
     * Seconds of the clicked video that lie beyond today's remaining allowance, set by getlook.
     * Only the DHPlayActivity intent carries it, as the "w" extra.
     */
    int overflowSeconds;
	/**
	 * Read once in onCreate from preferences. When s_param is "0" and s_value is "1", getlook uses
	 * it to choose DHPlayActivity for "0" or PhotoSystemTakeActivity for "1".
	 */
	String flagphoto;
	/**
	 * Action string that ProgressReceiver filters on. A progress broadcast reaches this screen
	 * only when its action equals this exact value.
	 */
	public static String ACTION_REFRESH_DATE="进度条时间";
	private PinnedHeaderExpandableListView expandableListView;
	private StickyLayout stickyLayout;
	private ProgressReceiver mProgressRecevier;
	Typeface typeFace;
	/**
	 * Today's watched total from "today_total" in the getVideo response. It is compared with the
	 * "limitlen" preference and passed on to getlook as todayTotal.
	 */
	int total_total;
    private static final String DB_NAME = "data.db";
    /**
     * Rebuilt on every openDatabase call from the package name, so it is only valid after that
     * method has run once.
     */
    private String DB_PATH;
    /**
     * The server's "looked" value for the clicked video, set in getVideo. It becomes looked1 in
     * getlook and is sent as the "timess" extra.
     */
    int looked;
    int learn;
	public static Activity instance;
	private String PACKAGE_NAME;
	/**
	 * Seconds parsed from a row's progress text. onChildClick and getChildView both overwrite it,
	 * and getChildView adds 2, so it only holds the right value directly after the method that set
	 * it.
	 */
	int miao1;
	/**
	 * The row last tapped. onChildClick sets it before getVideo, and getVideo, getlook and
	 * ProgressReceiver all read it, so none of them may run before the first tap.
	 */
	People clickedRow;
	/**
	 * Seconds left in today's allowance, computed in getlook. It is 0 when there is no daily cap
	 * and may be negative once the allowance is used up. Every playback intent carries it as
	 * "lim".
	 */
	int limit;
	String uniqueId;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_viedeo);
		MyApp.getInstance().addActivity(this);
		instance = this;
		expandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.expandablelist);
		stickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
		flagphoto = SPUtil.getString(ListVideoActivity.this, "flagphoto");
		// Loaded once from the assets folder and applied to group titles, child rows and the
		// pinned header.
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/A-Himalaya.ttf"); 
		// getUs runs synchronously before the network request. s_value and s_param are therefore
		// stored before the list exists and before any tap can reach getlook.
		getUs();
		// The network reply arrives later on a callback. The list stays empty until getdata's
		// message 1 and doit's message 2 have both been handled.
		getdata();
	}

   
    /**
     * Opens its own connection and counts sqlite_master rows of type table with the trimmed name.
     * It returns true only for a count above zero, and false for a null name, an empty result or
     * any exception. The finally block closes the cursor and the connection, so callers must open
     * a new connection.
     */
    public boolean tabIsExist(String tabName)
    {
        boolean result = false;
        SQLiteDatabase db = openDatabase();
        if(tabName == null){ 
            return false;
        }
        Cursor cursor = null; 
        try {
            // The name goes in as a bound "?" argument, so it is never pasted into the SQL text.
            String sql = "select count(*) asc from sqlite_master where type ='table' and name =?";
            cursor = db.rawQuery(sql, new String[]{tabName.trim()});
            if(cursor.moveToNext()){ 
                int count = cursor.getInt(0);
                Log.e("==count",count+"=");
                if(count>0){ 
                    // Returning from inside the try still runs the finally block, so this path
                    // also closes the cursor and the database.
                    return true;
                }
            }
        } catch (Exception e) {
		} finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return false;   
       }
    
    

    /**
     * Copies the value, remark and param columns of sysConfig row id 1 into the s_value, s_remark
     * and s_param preferences. getlook later reads s_value and s_param to choose the playback
     * screen. When the table is missing nothing is written, and earlier stored values stay in
     * effect.
     */
    public void getUs(){
 	   if (tabIsExist("sysConfig")) {
 		   Log.e("===true","true");
 			// tabIsExist closed its connection in its finally block, so a fresh one is opened for
 			// the query.
 			SQLiteDatabase db =openDatabase();
 			Cursor cr = db.query("sysConfig", new String[]{"id","value","remark","param"},"id=?",new String[]{"1"},null, null,null);
 			// Each matching row overwrites the same three preferences, so if several rows match,
 			// the last one read wins.
 			while (cr.moveToNext()) {
  			String value =cr.getString(cr.getColumnIndex("value"));
  			String remark =cr.getString(cr.getColumnIndex("remark"));
  			String param =cr.getString(cr.getColumnIndex("param"));
  			SPUtil.putString(ListVideoActivity.this, "s_value", value );
  			SPUtil.putString(ListVideoActivity.this, "s_remark", remark );
  			SPUtil.putString(ListVideoActivity.this, "s_param", param );
  			System.out.println("ListVideo=queryvalue"+value+"biaoji"+remark );
			}
 			cr.close();
 			db.close();
 		}else {
 			Log.e("===flase","flase");

		}
  }
    
    //创建或打开本地数据库
    private SQLiteDatabase openDatabase() {
 	  // The path is "/data" plus the data directory, the package name and "databases". With the
 	  // usual "/data" data directory this gives /data/data/<package>/databases/. Any exception,
 	  // including a failing package lookup, makes the method return null instead of throwing.
 	  try {
			PACKAGE_NAME = PackageUtil.getAppInfo(ListVideoActivity.this).getAsString("packageName");
			DB_PATH =	"/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME +"/databases/";
	        String dbfile = DB_PATH + "/"+DB_NAME;
	        File pathFile = new File(DB_PATH);
	        if(!pathFile.exists()){
	        	// mkdir creates only the last path level, so the parent folders must already
	        	// exist.
	        	pathFile.mkdir();
	        	
	        }
	        File dbFile = new File(DB_PATH, DB_NAME);
	       // openOrCreateDatabase creates an empty file when none exists. tabIsExist then reports
	       // no sysConfig table.
	       return SQLiteDatabase.openOrCreateDatabase(dbfile,null);
		} catch (Exception e) {
			return null;
		}
 

}

	/**
	 * Started by handler message 1. A background thread waits until "listsString" is non-empty,
	 * checking every 100 ms, then runs initData off the main thread and sends message 2. The wait
	 * and the JSON parsing therefore never block the UI.
	 */
	public void doit() {

		new Thread() {
			public void run() {
				super.run();
				// getdata stores "listsString" before it sends message 1, so the loop usually ends
				// on its first check. A value left in preferences from an earlier run also ends it
				// at once.
				while (SPUtil.getString(ListVideoActivity.this, "listsString") == null || SPUtil.getString(ListVideoActivity.this, "listsString").equals("")) {
					try {
						Thread.sleep(100);
					} catch (Exception e) {
					}
				}
				initData();
				Message msg = new Message();
				msg.what = 2;
				// Building the lists happens on this worker thread, but views may only be touched
				// on the main thread. The adapter is therefore set up by the handler when it
				// receives this message.
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there. Message
	 * 1 comes from getdata's response callback and message 2 from doit's worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// json获取成功
			if (msg.what == 1) {
				doit();
			} else if (msg.what == 2) {
				adapter = new MyexpandableListAdapter(ListVideoActivity.this);
				// 实例化父列表适配器
				expandableListView.setAdapter(adapter);
				// 该方法是遍历所有的父列表，让其全部展开
				int groupCount = expandableListView.getCount();
				for (int i = 0; i < groupCount; i++) {
					expandableListView.expandGroup(i);
				}
				// 监听
				expandableListView.setOnHeaderUpdateListener(ListVideoActivity.this);
				expandableListView.setOnChildClickListener(ListVideoActivity.this);
				expandableListView.setOnGroupClickListener(ListVideoActivity.this);
				stickyLayout.setOnGiveUpTouchEventListener(ListVideoActivity.this);
			}
		}
	};

	/**
	 * Last progress value received by ProgressReceiver. getChildView uses this one shared number
	 * for every row whose yi is 0.
	 */
	int progress = 0;

	/**
	 * Sends token, version_id and language to UrlUntils.Video. On code 200 it stores the raw
	 * "lists" JSON and "unit_num" in preferences and sends message 1. On any other code it shows
	 * the server message, and a JSONException is only printed, so the list stays empty.
	 */
	private void getdata() {
		Map<String, String> params = new HashMap<>();
		params.put("token", SPUtil.getString(this, "token"));
		params.put("version_id", String.valueOf(APKVersionCodeUtils.getVersionCode(this)));
		params.put("language", SPUtil.getString(this, "language"));
		NetUtils.getDataFromServerByJson(this, UrlUntils.Video, params,
				new StringCallback() {

					@Override
					public void onBefore(Request request, int requestCode) {
						super.onBefore(request, requestCode);
					}

					@Override
					public void onError(Call call, Exception e,
										int requestCode) {
						LogUtils.showLog("登录失败>>" + e.getMessage());
						ToastUtils.showNetErrorToast(ListVideoActivity.this);
					}

					@Override
					public void onResponse(String json, int requestCode) {
						LogUtils.showLog("登录成功>>" + json);
						try {

							JSONObject jsonObject = new JSONObject(json);
							int code = jsonObject.optInt("code");
							String s = jsonObject.optString("message");
							if (code == 200) {
								JSONObject data = jsonObject
										.optJSONObject("data");
								// getString throws JSONException when a key is missing. The catch
								// below then skips storing and sending message 1.
								String num = data.getString("unit_num");
								Log.e("===num",num);
								String res = data.getString("lists");
								// The lists are stored before message 1 is sent, so doit's polling
								// loop finds them.
								SPUtil.putString(ListVideoActivity.this, "listsString", res);
								SPUtil.putString(ListVideoActivity.this, "num", num);
								handler.sendEmptyMessage(1);
							} else {
								ToastUtils.showToast(ListVideoActivity.this, jsonObject.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Builds groupList and childList from the JSON stored under "listsString". Units one through
	 * nine are visited in a fixed order. groupList gets a header and childList gets its list only
	 * for a unit that has items, so both stay indexed by the same group position.
	 */
	private void initData() {
		// 开始添加数据
		groupList = new ArrayList<Group>();
		// Written by getdata from "unit_num". When it is empty, groupList has just been reset, so
		// the adapter shows no groups and childList is left as it was.
		String numm = SPUtil.getString(this, "num");
		if ("".equals(numm)) {
			// initData runs on doit's worker thread, and a Toast has to be shown from the main
			// thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(ListVideoActivity.this, "没有章节", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			childList = new ArrayList<List<People>>();
			String res = SPUtil.getString(this, "listsString");
			Log.e("=res=", res);
			int num = Integer.parseInt(numm);
			Gson gson = new Gson();
			// Gson maps the JSON onto House, whose getOne to getNine getters each return that
			// unit's ArrayList of Title items.
			House bean = gson.fromJson(res, House.class);

			int unit = 0;
			// Nine passes, one per unit getter. unit is incremented before the checks, so the
			// branches see 1 to 9.
			while (unit < 9) {
				// A new list is made on each pass. It only reaches childList if this pass added at
				// least one row.
				List<People> childTemp = new ArrayList<People>();
				unit++;
				if (unit == 1) {
					if (bean.getOne().size() != 0) {
						// 父列表添加数
						Group clsParent = new Group();
						// Language "1" gets the Chinese title. Every other setting gets the
						// escaped title string.
						if (SPUtil.getString(this, "language").equals("1")) {
							clsParent.setTitle("第一单元");
						} else {
							clsParent.setTitle("\u0f66\u0fa1\u0f7a\u0f0b\u0f5a\u0f53\u0f0b\u0f51\u0f44\u0f0b\u0f54\u0f7c\u0f0d");
						}
						groupList.add(clsParent);
						// 子列表中添加一个数，板块的每个条目添加数据
						ArrayList<Title> clbean = bean.getOne();
						for (int ll = 0; ll < clbean.size(); ll++) {
							String title = clbean.get(ll).getTitle();
							String smvp_id = clbean.get(ll).getSmvp_id();
							String learn = clbean.get(ll).getLearn();
							String total_timelen = clbean.get(ll)
									.getTotal_timelen();
							String id = clbean.get(ll).getId();
							String le_id = clbean.get(ll).getLe_id();
							String dh_url = clbean.get(ll).getDh_url();
							int zo = 0;//总
							int yi = 0;//已
							// The duration text is minutes and seconds split on ":". Example:
							// "12:30" gives 12*60+30 = 750 seconds.
							String[] timeString = total_timelen.split(":");
							zo = Integer.parseInt(timeString[0]) * 60
									+ Integer.parseInt(timeString[1]);
							// Progress text either has minutes or only seconds. "5分20秒" loses "秒",
							// becomes "5分20", splits on "分" into 5 and 20 and gives 320. "45秒"
							// becomes "45" and gives 45.
							if (learn.contains("分")) {
								String[] tString = learn.replace("秒", "").split("分");
								yi = Integer.parseInt(tString[0]) * 60 + Integer.parseInt(tString[1]);
							} else {
								yi =Integer.parseInt(learn.replace("秒", "")) ;
							}
							// The raw progress text goes into Tttime and the duration text into
							// Address. onChildClick and getChildView parse both again. Vuid holds
							// le_id and is sent as "vuid". Id is sent as "vid" and "ppid".
							People people = new People();
							people.setTttime(learn);
							people.setName(title);
							people.setVideoid(smvp_id);
							people.setAddress(total_timelen);
							people.setId(id);
							people.setYi(yi);
							people.setZo(zo);
							people.setVuid(le_id);
							people.setDh_url(dh_url);
							childTemp.add(people);
						}
					}

				} else if (unit == 2) {
					// Units two to nine repeat the unit-one parsing with their own getter and
					// title. A change to how a row is built has to be made in all nine branches.
					if (bean.getTwo().size() != 0) {
						// 父列表添加数据
						Group clsParent = new Group();
						if (SPUtil.getString(this, "language").equals("1")) {
							clsParent.setTitle("第二单元");
						} else {
							clsParent.setTitle("\u0f66\u0fa1\u0f7a\u0f0b\u0f5a\u0f53\u0f0b\u0f42\u0f49\u0f72\u0f66\u0f0b\u0f54\u0f0d");
						}
						groupList.add(clsParent);
						// 子列表中添加一个数，板块添加数据
						ArrayList<Title> clbean = bean.getTwo();
						List<People> peoples = new ArrayList<People>();
						for (int ll = 0; ll < clbean.size(); ll++) {
							String title = clbean.get(ll).getTitle();
							String smvp_id = clbean.get(ll).getSmvp_id();
							String learn = clbean.get(ll).getLearn();
							String total_timelen = clbean.get(ll)
									.getTotal_timelen();
							String id = clbean.get(ll).getId();
							String le_id = clbean.get(ll).getLe_id();
							String dh_url = clbean.get(ll).getDh_url();
							int zo = 0;//总
							int yi = 0;//已
							String[] timeString = total_timelen.split(":");
							zo = Integer.parseInt(timeString[0]) * 60
									+ Integer.parseInt(timeString[1]);
							if (learn.contains("分")) {
								String[] tString = learn.replace("秒", "").split("分");
								yi = Integer.parseInt(tString[0]) * 60 + Integer.parseInt(tString[1]);
							} else {
								yi =Integer.parseInt(learn.replace("秒", "")) ;
							}
							People people = new People();
							people.setTttime(learn);
							people.setName(title);
							people.setVideoid(smvp_id);
							people.setAddress(total_timelen);
							people.setId(id);
							people.setYi(yi);
							people.setZo(zo);
							people.setVuid(le_id);
							people.setDh_url(dh_url);
							childTemp.add(people);
						}
					}

				} else if (unit == 3) {
					// Same steps as unit one for the third getter. A "mm:ss" duration and a 分/秒
					// progress text are required here too.
					if (bean.getThree().size() != 0) {
						// 父列表添加数据
						Group clsParent = new Group();
						if (SPUtil.getString(this, "language").equals("1")) {
							clsParent.setTitle("第三单元");
						} else {
							clsParent.setTitle("\u0f66\u0fa1\u0f7a\u0f0b\u0f5a\u0f53\u0f0b\u0f42\u0f66\u0f74\u0f58\u0f0b\u0f54\u0f0d");
						}
						groupList.add(clsParent);
						// 子列表中添加一个数，板块添加数据
						ArrayList<Title> clbean = bean.getThree();
						List<People> peoples = new ArrayList<People>();
						for (int ll = 0; ll < clbean.size(); ll++) {
							String title = clbean.get(ll).getTitle();
							String smvp_id = clbean.get(ll).getSmvp_id();
							String learn = clbean.get(ll).getLearn();
							String total_timelen = clbean.get(ll)
									.getTotal_timelen();
							String id = clbean.get(ll).getId();
							String le_id = clbean.get(ll).getLe_id();
							String dh_url = clbean.get(ll).getDh_url();
							int zo = 0;//总
							int yi = 0;//已
							String[] timeString = total_timelen.split(":");
							zo = Integer.parseInt(timeString[0]) * 60
									+ Integer.parseInt(timeString[1]);

							if (learn.contains("分")) {
								String[] tString = learn.replace("秒", "").split("分");
								yi = Integer.parseInt(tString[0]) * 60 + Integer.parseInt(tString[1]);
							} else {
								yi =Integer.parseInt(learn.replace("秒", "")) ;
							}
							People people = new People();
							people.setTttime(learn);
							people.setName(title);
							people.setVideoid(smvp_id);
							people.setAddress(total_timelen);
							people.setId(id);
							people.setYi(yi);
							people.setZo(zo);
							people.setVuid(le_id);
							people.setDh_url(dh_url);
							childTemp.add(people);
						}
					}

				} else if (unit == 4) {
					// Fourth unit. Like the others, its header is added only when the getter
					// returns items, which keeps group indices aligned.
					if (bean.getFour().size() != 0) {
						Group clsParent = new Group();
						if (SPUtil.getString(this, "language").equals("1")) {
							clsParent.setTitle("第四单元");
						} else {
							clsParent.setTitle("\u0f66\u0fa1\u0f7a\u0f0b\u0f5a\u0f53\u0f0b\u0f56\u0f5e\u0f72\u0f0b\u0f54\u0f0d");
						}
						groupList.add(clsParent);
						ArrayList<Title> clbean = bean.getFour();
						List<People> peoples = new ArrayList<People>();
						for (int ll = 0; ll < clbean.size(); ll++) {
							String title = clbean.get(ll).getTitle();
							String smvp_id = clbean.get(ll).getSmvp_id();
							String learn = clbean.get(ll).getLearn();
							String total_timelen = clbean.get(ll)
									.getTotal_timelen();
							String id = clbean.get(ll).getId();
							String le_id = clbean.get(ll).getLe_id();
							String dh_url = clbean.get(ll).getDh_url();
							int zo = 0;//总
							int yi = 0;//已
							String[] timeString = total_timelen.split(":");
							zo = Integer.parseInt(timeString[0]) * 60
									+ Integer.parseInt(timeString[1]);

							if (learn.contains("分")) {
								String[] tString = learn.replace("秒", "").split("分");
								yi = Integer.parseInt(tString[0]) * 60 + Integer.parseInt(tString[1]);
							} else {
								yi =Integer.parseInt(learn.replace("秒", "")) ;
							}
							People people = new People();
							people.setTttime(learn);
							people.setName(title);
							people.setVideoid(smvp_id);
							people.setAddress(total_timelen);
							people.setId(id);
							people.setYi(yi);
							people.setZo(zo);
							people.setVuid(le_id);
							people.setDh_url(dh_url);
							childTemp.add(people);
						}
					}
				} else if (unit == 5) {
					if (bean.getFive().size() != 0) {
						Group clsParent = new Group();
						if (SPUtil.getString(this, "language").equals("1")) {
							clsParent.setTitle("第五单元");
						} else {
							clsParent.setTitle("\u0f66\u0fa1\u0f7a\u0f0b\u0f5a\u0f53\u0f0b\u0f63\u0f94\u0f0b\u0f54\u0f0d");
						}

						groupList.add(clsParent);
						ArrayList<Title> clbean = bean.getFive();
						List<People> peoples = new ArrayList<People>();
						for (int ll = 0; ll < clbean.size(); ll++) {
							String title = clbean.get(ll).getTitle();
							String smvp_id = clbean.get(ll).getSmvp_id();
							String learn = clbean.get(ll).getLearn();
							String total_timelen = clbean.get(ll)
									.getTotal_timelen();
							String id = clbean.get(ll).getId();
							String le_id = clbean.get(ll).getLe_id();
							String dh_url = clbean.get(ll).getDh_url();
							int zo = 0;//总
							int yi = 0;//已
							String[] timeString = total_timelen.split(":");
							zo = Integer.parseInt(timeString[0]) * 60
									+ Integer.parseInt(timeString[1]);

							if (learn.contains("分")) {
								String[] tString = learn.replace("秒", "").split("分");
								yi = Integer.parseInt(tString[0]) * 60 + Integer.parseInt(tString[1]);
							} else {
								yi =Integer.parseInt(learn.replace("秒", "")) ;
							}
							People people = new People();
							people.setTttime(learn);
							people.setName(title);
							people.setVideoid(smvp_id);
							people.setAddress(total_timelen);
							people.setId(id);
							people.setYi(yi);
							people.setZo(zo);
							people.setVuid(le_id);
							people.setDh_url(dh_url);
							childTemp.add(people);
						}
					}

				} else if (unit == 6) {
					if (bean.getSix().size() != 0) {
						Group clsParent = new Group();
						if (SPUtil.getString(this, "language").equals("1")) {
							clsParent.setTitle("第六单元");
						} else {
							clsParent.setTitle("\u0f66\u0fa1\u0f7a\u0f0b\u0f5a\u0f53\u0f0b\u0f51\u0fb2\u0f74\u0f42\u0f0b\u0f54\u0f0d");
						}
						groupList.add(clsParent);
						ArrayList<Title> clbean = bean.getSix();
						List<People> peoples = new ArrayList<People>();
						for (int ll = 0; ll < clbean.size(); ll++) {
							String title = clbean.get(ll).getTitle();
							String smvp_id = clbean.get(ll).getSmvp_id();
							String learn = clbean.get(ll).getLearn();
							String total_timelen = clbean.get(ll)
									.getTotal_timelen();
							String id = clbean.get(ll).getId();
							String le_id = clbean.get(ll).getLe_id();
							String dh_url = clbean.get(ll).getDh_url();
							int zo = 0;//总
							int yi = 0;//已
							String[] timeString = total_timelen.split(":");
							zo = Integer.parseInt(timeString[0]) * 60
									+ Integer.parseInt(timeString[1]);

							if (learn.contains("分")) {
								String[] tString = learn.replace("秒", "").split("分");
								yi = Integer.parseInt(tString[0]) * 60 + Integer.parseInt(tString[1]);
							} else {
								yi =Integer.parseInt(learn.replace("秒", "")) ;
							}
							People people = new People();
							people.setTttime(learn);
							people.setName(title);
							people.setVideoid(smvp_id);
							people.setAddress(total_timelen);
							people.setId(id);
							people.setYi(yi);
							people.setZo(zo);
							people.setVuid(le_id);
							people.setDh_url(dh_url);
							childTemp.add(people);
						}
					}

				} else if (unit == 7) {
					// Seventh unit. This branch and the ones after it build rows the same way as
					// unit one.
					if (bean.getSeven().size() != 0) {
						Group clsParent = new Group();
						if (SPUtil.getString(this, "language").equals("1")) {
							clsParent.setTitle("第七单元");
						} else {
							clsParent.setTitle("\u0f66\u0fa1\u0f7a\u0f0b\u0f5a\u0f53\u0f0b\u0f56\u0f51\u0f74\u0f53\u0f0b\u0f54\u0f0d");
						}
						groupList.add(clsParent);
						ArrayList<Title> clbean = bean.getSeven();
						for (int ll = 0; ll < clbean.size(); ll++) {
							String title = clbean.get(ll).getTitle();
							String smvp_id = clbean.get(ll).getSmvp_id();
							String learn = clbean.get(ll).getLearn();
							String total_timelen = clbean.get(ll)
									.getTotal_timelen();
							String id = clbean.get(ll).getId();
							String le_id = clbean.get(ll).getLe_id();
							String dh_url = clbean.get(ll).getDh_url();
							int zo = 0;//总
							int yi = 0;//已
							String[] timeString = total_timelen.split(":");
							zo = Integer.parseInt(timeString[0]) * 60
									+ Integer.parseInt(timeString[1]);

							if (learn.contains("分")) {
								String[] tString = learn.replace("秒", "").split("分");
								yi = Integer.parseInt(tString[0]) * 60 + Integer.parseInt(tString[1]);
							} else {
								yi =Integer.parseInt(learn.replace("秒", "")) ;
							}
							People people = new People();
							people.setTttime(learn);
							people.setName(title);
							people.setVideoid(smvp_id);
							people.setAddress(total_timelen);
							people.setId(id);
							people.setYi(yi);
							people.setZo(zo);
							people.setVuid(le_id);
							people.setDh_url(dh_url);
							childTemp.add(people);
						}
					}

				} else if (unit == 8) {
					if (bean.getEight().size() != 0) {
						Group clsParent = new Group();
						if (SPUtil.getString(this, "language").equals("1")) {
							clsParent.setTitle("第八单元");
						} else {
							clsParent.setTitle("\u0f66\u0fa1\u0f7a\u0f0b\u0f5a\u0f53\u0f0b\u0f56\u0f62\u0f92\u0fb1\u0f51\u0f0b\u0f54\u0f0d");
						}
						groupList.add(clsParent);
						ArrayList<Title> clbean = bean.getEight();
						for (int ll = 0; ll < clbean.size(); ll++) {
							String title = clbean.get(ll).getTitle();
							String smvp_id = clbean.get(ll).getSmvp_id();
							String learn = clbean.get(ll).getLearn();
							String total_timelen = clbean.get(ll)
									.getTotal_timelen();
							String id = clbean.get(ll).getId();
							String le_id = clbean.get(ll).getLe_id();
							String dh_url = clbean.get(ll).getDh_url();
							int zo = 0;//总
							int yi = 0;//已
							String[] timeString = total_timelen.split(":");
							zo = Integer.parseInt(timeString[0]) * 60
									+ Integer.parseInt(timeString[1]);

							if (learn.contains("分")) {
								String[] tString = learn.replace("秒", "").split("分");
								yi = Integer.parseInt(tString[0]) * 60 + Integer.parseInt(tString[1]);
							} else {
								yi =Integer.parseInt(learn.replace("秒", "")) ;
							}
							People people = new People();
							people.setTttime(learn);
							people.setName(title);
							people.setVideoid(smvp_id);
							people.setAddress(total_timelen);
							people.setId(id);
							people.setYi(yi);
							people.setZo(zo);
							people.setVuid(le_id);
							people.setDh_url(dh_url);
							childTemp.add(people);
						}
					}

				} else if (unit == 9) {
					// Last pass. After it, the condition unit < 9 fails, so House content beyond
					// the ninth getter is never read.
					if (bean.getNine().size() != 0) {
						Group clsParent = new Group();
						if (SPUtil.getString(this, "language").equals("1")) {
							clsParent.setTitle("第九单元");
						} else {
							clsParent.setTitle("\u0f66\u0fa1\u0f7a\u0f0b\u0f5a\u0f53\u0f0b\u0f51\u0f42\u0f74\u0f0b\u0f54\u0f0d");
						}
						groupList.add(clsParent);
						ArrayList<Title> clbean = bean.getNine();
						for (int ll = 0; ll < clbean.size(); ll++) {
							String title = clbean.get(ll).getTitle();
							String smvp_id = clbean.get(ll).getSmvp_id();
							String learn = clbean.get(ll).getLearn();
							String total_timelen = clbean.get(ll)
									.getTotal_timelen();
							String id = clbean.get(ll).getId();
							String le_id = clbean.get(ll).getLe_id();
							String dh_url = clbean.get(ll).getDh_url();
							int zo = 0;//总
							int yi = 0;//已
							String[] timeString = total_timelen.split(":");
							zo = Integer.parseInt(timeString[0]) * 60
									+ Integer.parseInt(timeString[1]);

							if (learn.contains("分")) {
								String[] tString = learn.replace("秒", "").split("分");
								yi = Integer.parseInt(tString[0]) * 60 + Integer.parseInt(tString[1]);
							} else {
								yi =Integer.parseInt(learn.replace("秒", "")) ;
							}
							People people = new People();
							people.setTttime(learn);
							people.setName(title);
							people.setVideoid(smvp_id);
							people.setAddress(total_timelen);
							people.setId(id);
							people.setVuid(le_id);
							people.setDh_url(dh_url);
							people.setYi(yi);
							people.setZo(zo);
							childTemp.add(people);
						}
					}

				}

				// 针对上面循环结束后对每一个单元进行保存
				if (childTemp.size() != 0) {
					// A unit with items adds its header and at least one row, so this check and
					// the header check agree, and childList and groupList stay the same length.
					childList.add(childTemp);
				}
			}
		}
	}

	/**
	 * Requires an active network with background data allowed, otherwise it shows a toast. It then
	 * parses the row's progress, stops with a "completed" toast when that reaches the duration,
	 * and otherwise calls getVideo unless a fast double click is detected. It returns false on
	 * every path.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		ConnectivityManager manager = (ConnectivityManager) this
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo active = manager.getActiveNetworkInfo();
		// 网络连接不为空
		if (active != null) {
			if (manager.getBackgroundDataSetting()) {
				
				
				// Stored in the field because getVideo, getlook and ProgressReceiver all read the
				// tapped row later.
				clickedRow = childList.get(groupPosition).get(childPosition);
				// "5分20秒" gives start 1 and end 4, so fen is 5, miao is 20 and miao1 is 320. The
				// other branch removes every non-digit, so "45秒" and the plain "450" written by
				// ProgressReceiver give 45 and 450.
				if (clickedRow.getTttime().contains("分")) {
					int start = clickedRow.getTttime().indexOf("分");
					int end = clickedRow.getTttime().indexOf("秒");
					int fen = Integer.parseInt(clickedRow.getTttime().substring(0,
							start));
					int miao = Integer.parseInt(clickedRow.getTttime().substring(
							start + 1, end));
					miao1 = fen * 60 + miao;
				} else {
					Pattern p = Pattern.compile("[^0-9]");
					Matcher m = p.matcher(clickedRow.getTttime());
					String newString = m.replaceAll("").trim();
					miao1 = Integer.parseInt(newString);
				}
				String[] timeString = clickedRow.getAddress().split(":");
				for (int i = 0; i < timeString.length; i++) {
					Log.v("===fenzhong", timeString[i]);
				}
				int zo = 0;//总
				// Duration parsed the same way as in initData, so "10:00" gives 600.
				zo = Integer.parseInt(timeString[0]) * 60
						+ Integer.parseInt(timeString[1]);//总时间长
				// Equality already counts as finished, so a video at exactly its length cannot be
				// opened again.
				if (miao1 >= zo) {//已学时长大于等于总时长
					Toast.makeText(ListVideoActivity.this, "本小节已完成",
							Toast.LENGTH_SHORT).show();
					return false;
				}
				String videoName = childList.get(groupPosition).get(childPosition)
						.getName();
				// "HH" gives the hour as two digits, 00 to 23. getVideo parses it, so "08" becomes
				// 8.
				String curdate = new SimpleDateFormat("HH").format(getTime()).replace(":", "");
				String vuid = childList.get(groupPosition).get(childPosition)
						.getVuid();
				int zo1 = 0;//总
				zo1 = childList.get(groupPosition).get(childPosition).getZo();
				int yi1 = 0;//已
				yi1 = childList.get(groupPosition).get(childPosition).getYi();
				Log.v("===时间", curdate + "vuid" + vuid);
				// When the click checker reports a second tap too soon, only a toast is shown and
				// no request is sent.
				if (Utilss.isFastDoubleClick()) {
					Toast.makeText(ListVideoActivity.this, "不允许短时间点击两次，请重新点击", Toast.LENGTH_SHORT).show();
				}else{
					getVideo(videoName, vuid, flagphoto, curdate, zo1, yi1);
				}

			} else {
				Toast.makeText(ListVideoActivity.this, "网络连接不可用",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(ListVideoActivity.this, "网络连接不可用", Toast.LENGTH_SHORT)
					.show();
		}
		return false;
	}

	private Date getTime() {
		return new Date();
	}

	/**
	 * Asks the server how much of this video, and how much in total today, has been watched. It
	 * then applies the hour window from "limittime" and the daily allowance from "limitlen" before
	 * calling getlook. clickedRow must already be set, because its id is sent as vid.
	 */
	private void getVideo(final String videoName, final String vuid,
			final String flagphoto, final String curdate, final int zo1,
			final int yi1) {
		// The vid comes from clickedRow, so onChildClick must set that field before this method is
		// called.
		Map<String, String> params = new HashMap<>();
		params.put("token", SPUtil.getString(this, "token"));
		params.put("version_id", String.valueOf(APKVersionCodeUtils.getVersionCode(this)));
		params.put("vid", clickedRow.getId());
		NetUtils.getDataFromServerByJson(this, UrlUntils.Videolimit, params,
				new StringCallback() {

					@Override
					public void onBefore(Request request, int requestCode) {
						super.onBefore(request, requestCode);
					}

					@Override
					public void onError(Call call, Exception e,
							int requestCode) {
						LogUtils.showLog("登录失败>>" + e.getMessage());
						ToastUtils.showNetErrorToast(ListVideoActivity.this);
					}

					@Override
					public void onResponse(String json, int requestCode) {
						LogUtils.showLog("登录成功>>" + json);
						try {

							JSONObject jsonObject = new JSONObject(json);
							int code = jsonObject.optInt("code");
							String s = jsonObject.optString("message");
							if (code == 200) {
								JSONObject data = jsonObject
										.optJSONObject("data");
								// optInt returns 0 for a missing key, so an incomplete response
								// counts as nothing watched.
								looked = data.optInt("looked");
								total_total = data.optInt("today_total");
								Log.e("==lokked", total_total + "total"
										+ looked);
								// "limittime" holds two hours separated by a comma, and "limitlen"
								// holds the daily cap. getlook compares the cap in seconds with
								// remaining video time. A null or empty limittime skips every
								// check and goes straight to getlook.
								String limitTime = SPUtil.getString(ListVideoActivity.this, "limittime");
								String limitlen = SPUtil.getString(ListVideoActivity.this, "limitlen");
								if (limitTime != null && !"".equals(limitTime)) {
									// 不等于空判断是逗号还是全0
									//逗号
									if (limitTime.contains(",")) {
										Log.e("==每天限制的学习时长", limitlen);
										String[] str = limitTime.split(",");
										//这里是当限制一个时间段
										Log.v("===截取", str[0] + "dierge"
												+ str[1] + "dangqian" + curdate
												+ " limittime:" + limitTime);

										// 限制时间段并且限制学时
										if ((!(limitTime.equals("0,0")) && !(limitlen
												.equals("0")))) {
											// Only a value with exactly two parts is checked. Any
											// other shape gives neither a toast nor playback.
											if (str.length == 2) {
												int time1 = Integer
														.parseInt(str[0]);
												int time2 = Integer
														.parseInt(str[1]);
												int timecur = Integer
														.parseInt(curdate);
												// limittime names the blocked hours, from time1 up
												// to but not including time2. The range wraps past
												// midnight when time1 > time2. Example: "22,6"
												// blocks hours 22, 23 and 0 to 5, so at hour 8 the
												// cap is checked next.
												if (time1 > time2) {
													//1大于2要记住.
													if (timecur >= time1) {
														Toast.makeText(
																ListVideoActivity.this,
																"该时间段不允许培训",
																Toast.LENGTH_SHORT)
																.show();
													} else if (timecur < time2) {
														Toast.makeText(
																ListVideoActivity.this,
																"该时间段不允许培训",
																Toast.LENGTH_SHORT)
																.show();
													} else {
														// The daily cap is only checked outside the blocked
														// hours. With "limitlen" 3600 and today_total 3600
														// the cap toast appears and nothing is played.
														if (total_total >= Integer
																.parseInt(limitlen)) {
															Toast.makeText(
																	ListVideoActivity.this,
																	"您今天视频学习已达到上限，请明天来学习",
																	Toast.LENGTH_LONG)
																	.show();
														} else {
															getlook(videoName,
																	vuid,
																	flagphoto,
																	looked,
																	total_total,
																	limitlen,
																	zo1,
																	yi1);
															Log.v("====时间限制学时限制=null",
																	SPUtil.getString(
																			ListVideoActivity.this,
																			"flagphoto"));
														}
													}
												} else {
													// 正常情况1小于2
													if (timecur >= time1
															&& timecur < time2) {
														Toast.makeText(
																ListVideoActivity.this,
																"该地区不允许在"+time2+"点到"+time1+"点视频学习！",
																Toast.LENGTH_SHORT)
																.show();
													} else if (total_total >= Integer.parseInt(limitlen)) {
														Toast.makeText(ListVideoActivity.this, "您今天视频学习已达到上限，请明天来学习", Toast.LENGTH_LONG).show();
													} else {
														getlook(videoName, vuid,
																flagphoto,
																looked,
																total_total,
																limitlen, zo1,
																yi1);
													}

												}

											}
										} else if ((!(limitTime.equals("0,0")) && (limitlen
												.equals("0")))
												|| ((!(limitTime.equals("0,0")) && (limitlen
														.equals("0"))))) {
											// 限制时间段,学时不限制
											if (str.length == 2) {
												int time1 = Integer
														.parseInt(str[0]);
												int time2 = Integer
														.parseInt(str[1]);
												int timecur = Integer
														.parseInt(curdate);
												if (time1 > time2) {
													if (timecur >= time1) {
														//不能看
														System.out
																.println("时间1大于不能观看");
														Toast.makeText(
																ListVideoActivity.this,
																"该时间段不允许培训",
																Toast.LENGTH_SHORT)
																.show();
													} else if (timecur < time2) {
														System.out
																.println("时间1小于不能观看");
														Toast.makeText(
																ListVideoActivity.this,
																"该时间段不允许培训",
																Toast.LENGTH_SHORT)
																.show();
													} else {
														System.out
																.println("时间1 可以观看");
														getlook(videoName, vuid,
																flagphoto,
																looked,
																total_total,
																limitlen, zo1,
																yi1);
													}
												} else {
													//正常情况
													if (timecur >= time1
															&& timecur < time2) {
														Toast.makeText(
																ListVideoActivity.this,
																"该地区不允许在"+time2+"点到"+time1+"点视频学习！",
																Toast.LENGTH_SHORT)
																.show();
													} else {
														getlook(videoName, vuid,
																flagphoto,
																looked,
																total_total,
																limitlen, zo1,
																yi1);
													}

												}

											}

										} else if ((limitTime.equals("0,0"))
												&& !(limitlen.equals("0"))) {// 不限制时间限制学时
											// No hour window. Only today's total against the cap
											// decides.
											if (total_total >= Integer
													.parseInt(limitlen)) {
												Toast.makeText(
														ListVideoActivity.this,
														"您今天视频学习已达到上限，请明天来学习",
														Toast.LENGTH_LONG)
														.show();
											} else {
												Log.v("====时间不限制学时限制!= null",
														SPUtil.getString(
																ListVideoActivity.this,
																"flagphoto"));
												getlook(videoName, vuid, flagphoto,
														looked, total_total,
														limitlen, zo1, yi1);
											}
										} else if ((limitTime.equals("0,0"))
												&& (limitlen.equals("0"))) {
											//都为0
											Log.v("====时间不限制学时不限制",
													SPUtil.getString(
															ListVideoActivity.this,
															"flagphoto"));
											// Neither rule applies, so getlook gets "0" and plays
											// without a limit.
											getlook(videoName, vuid, flagphoto,
													looked, total_total,
													limitlen, zo1, yi1);
										}

									} else {
										// A limittime with no comma skips every check.
										getlook(videoName, vuid, flagphoto, looked,
												total_total, limitlen, zo1, yi1);
									}
								} else {
									getlook(videoName, vuid, flagphoto, looked,
											total_total, limitlen, zo1, yi1);
								}
							} else {
								// Any code other than 200 only shows the server message, and
								// nothing is played.
								ToastUtils.showToast(ListVideoActivity.this,
										jsonObject.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * Computes limit, stop and overflowSeconds from the daily cap. It then reports a play event
	 * and starts the screen chosen by s_param, s_value and flagphoto, passing the video ids,
	 * watched seconds and limit as extras. Before each start it also writes watched seconds into
	 * preferences. It reads clickedRow, so a row must have been tapped first.
	 */
	@SuppressWarnings("unchecked")
	public void getlook(final String videoName, final String vuid1,
			final String flagphoto, int looked1, int todayTotal,
			final String dlimit, final int zo1, final int yi1) {
		// "0" means no cap. All three values are reset, so the intent gets flags "0" and lim 0.
		if (dlimit.equals("0")) {
			// 表示为无限制
			stop=0;
			limit = 0;
			overflowSeconds=0;
		} else {
			// The "xueshilimit" preference is halved with integer division, so 601 gives 300.
			// Example: dlimit "3600", half of 600 is 300 and todayTotal 3000, so limit is
			// 3600+300-3000 = 900.
			int xueshilimit = Integer.parseInt(SPUtil.getString(this,"xueshilimit"))/2;
			limit = Integer.parseInt(dlimit) + xueshilimit- todayTotal;
			String[] timeString = clickedRow.getAddress().split(":");
			for (int i = 0; i < timeString.length; i++) {
				Log.e("===fenzhong", timeString[i]);
			}
			int zo = 0;//总
			zo = Integer.parseInt(timeString[0]) * 60
					+ Integer.parseInt(timeString[1]);//总时间长
			// Seconds of the video not yet watched, using the server's looked value rather than
			// the row's progress text.
			int weifang = zo - looked1;
			Log.e("=====", "====视频总长" + zo + "剩下每天限制秒数" + limit + "剩下的视频秒数"
					+ weifang);
		
			// When the rest of the video is longer than the remaining allowance, overflowSeconds
			// is the part that cannot be watched today and stop is the position where play has to
			// halt. Example: zo 1800, looked1 600 and limit 900 give weifang 1200, overflowSeconds
			// 300 and stop 1500, which equals looked1 + limit. Both start again from 0 on each call,
			// so a video that fits, or a negative limit, leaves them at 0.
			stop = 0;
			overflowSeconds = 0;
			if (limit>=0) {
				if (weifang>limit) {
					overflowSeconds = weifang - limit;
					stop=zo-overflowSeconds;
				}
				Log.e("===enen", "视频还剩多少秒停" + (weifang-limit)+"暂停的位置"+stop);
			}
		}
		String value = SPUtil.getString(ListVideoActivity.this, "s_value");
		String param = SPUtil.getString(ListVideoActivity.this, "s_param");
		Log.e("==222==video", "value" + value + "param" + param);
		HashMap map = new HashMap();
		map.put("video", vuid1);
		// The event is reported before any screen is chosen, so it is sent even when no branch
		// below matches.
		MobclickAgent.onEvent(ListVideoActivity.this, "hengda_android_play",
				map);
		// s_param and s_value come from sysConfig row 1 via getUs, and together they choose which
		// screen plays the video. With param "1": value "2", value "1", a "-" form or a "#" form.
		// With param "0": value "2", a "-" form, a "#" form, or "1", where flagphoto then picks
		// between two screens. Any other combination starts nothing, but the receiver below is
		// still registered once.
		if (param.equals("1")) {
			if (value.equals("2")) {
				Intent intent = new Intent(ListVideoActivity.this,
						PhotoCameraOneTakeActivity.class);
				intent.putExtra("uuid", "YOUR_UUID");
				intent.putExtra("vuid", vuid1);
				intent.putExtra("timess", looked1);
				intent.putExtra("ppid", clickedRow.getId());
				// The flag only says whether a stop point exists. lim is sent in both cases, and
				// stop itself is never put in the intent.
				if (stop==0) {
					intent.putExtra("flags", "0");
					intent.putExtra("lim",limit);
				}else {
					intent.putExtra("flags","1");
					intent.putExtra("lim",limit);
				}
				// Only the PhotoCameraOneTakeActivity and PhotoCameraLuoTakeActivity intents carry
				// the row's v_zo and v_yi.
				intent.putExtra("v_zo", zo1);
				intent.putExtra("v_yi", yi1);
				intent.putExtra("dh_url", clickedRow.getDh_url());
				intent.putExtra("videoName", videoName);
				Log.e("==忻州拍照", stop + "看的传递" + looked1);
				// Both keys start at the server's watched seconds. ProgressReceiver later
				// overwrites "timess2" and "timess", but not "timess1".
				SPUtil.putInt(ListVideoActivity.this, "timess1", looked1);
				SPUtil.putInt(ListVideoActivity.this, "timess2", looked1);
				startActivity(intent);
			} else if (value.equals("1")) {
				Intent intent = new Intent(ListVideoActivity.this,
						PhotoCameraLuoTakeActivity.class);
				intent.putExtra("uuid", "YOUR_UUID");
				intent.putExtra("vuid", vuid1);
				intent.putExtra("timess", looked1);
				intent.putExtra("ppid", clickedRow.getId());
				if (stop==0) {
					intent.putExtra("flags", "0");
					intent.putExtra("lim",limit);
				}else {
					intent.putExtra("flags","1");
					intent.putExtra("lim",limit);
				}
				intent.putExtra("v_zo", zo1);
				intent.putExtra("v_yi", yi1);
				intent.putExtra("dh_url", clickedRow.getDh_url());
				intent.putExtra("videoName", videoName);
				Log.e("==洛阳拍照", stop + "看的传递" + looked1);
				SPUtil.putInt(ListVideoActivity.this, "timess1", looked1);
				SPUtil.putInt(ListVideoActivity.this, "timess2", looked1);
				startActivity(intent);
			} else if (value.contains("-")) {
				Intent intent = new Intent(ListVideoActivity.this,
						PhotoSystemSuoTakeActivity.class);
				intent.putExtra("uuid", "YOUR_UUID");
				intent.putExtra("vuid", vuid1);
				intent.putExtra("timess", looked1);
				intent.putExtra("ppid", clickedRow.getId());
				if (stop==0) {
					intent.putExtra("flags", "0");
					intent.putExtra("lim",limit);
				}else {
					intent.putExtra("flags","1");
					intent.putExtra("lim",limit);
				}
				intent.putExtra("dh_url", clickedRow.getDh_url());
				intent.putExtra("videoName", videoName);
				Log.e("==朔州拍照", stop + "看的传递" + looked1);
				SPUtil.putInt(ListVideoActivity.this, "timess1", looked1);
				SPUtil.putInt(ListVideoActivity.this, "timess2", looked1);
				SPUtil.putInt(ListVideoActivity.this, "shuo_looked", looked1);
				// Every "-" is removed before parsing, so "-10" gives 10. A value with anything
				// other than digits and "-" throws NumberFormatException.
				SPUtil.putInt(ListVideoActivity.this, "shuo_flag", Integer.parseInt(value.replace("-","")));
				startActivity(intent);
			} else if (value.contains("#")) { // 在"起#止"分钟之间随机取一个时间点
				// A "begin#end" value in minutes. "5#10" gives nextInt(600-300), so 0 to 299, and
				// zong is then 300 to 599 seconds. end must be greater than begin, because nextInt
				// needs a positive bound.
				String endshiStr = value.substring(value.lastIndexOf("#")+1);
				String beginshiStr = value.substring(0, value.indexOf("#"));
				Random rand=new Random();
				int daojishishi = rand.nextInt(Integer.valueOf(endshiStr)*60-Integer.valueOf(beginshiStr)*60); 
				int zong = Integer.valueOf(beginshiStr)*60+daojishishi;
				Intent intent = new Intent(ListVideoActivity.this,
						PhotoSystemXiTakeActivity.class);
				intent.putExtra("uuid", "YOUR_UUID");
				intent.putExtra("vuid", vuid1);
				intent.putExtra("timess", looked1);
				intent.putExtra("ppid", clickedRow.getId());
				if (stop==0) {
					intent.putExtra("flags", "0");
					intent.putExtra("lim",limit);
				}else {
					intent.putExtra("flags","1");
					intent.putExtra("lim",limit);
				}
				intent.putExtra("dh_url", clickedRow.getDh_url());
				intent.putExtra("videoName", videoName);
				Log.e("==budingshi", daojishishi+"=="+stop + "看的传递" + looked1+"=="+zong);
				SPUtil.putInt(ListVideoActivity.this, "timess1", looked1);
				SPUtil.putInt(ListVideoActivity.this, "timess2", looked1);
				SPUtil.putInt(ListVideoActivity.this, "shuo_looked", looked1);
				SPUtil.putInt(ListVideoActivity.this, "shuo_flag",zong);
				startActivity(intent);
			}

		} else if (param.equals("0")) {
			// param "0" has its own set of screens. Here value "2" leads to
			// PhotoSystemJinTakeActivity rather than PhotoCameraOneTakeActivity.
			if (value.equals("2")) {
				Intent intent = new Intent(
						ListVideoActivity.this,
						PhotoSystemJinTakeActivity.class);
			
				intent.putExtra("uuid", "YOUR_UUID");
				intent.putExtra("vuid", vuid1);
				intent.putExtra("timess", looked1);
				intent.putExtra("ppid", clickedRow.getId());
				if (stop==0) {
					intent.putExtra("flags", "0");
					intent.putExtra("lim",limit);
				}else {
					intent.putExtra("flags","1");
					intent.putExtra("lim",limit);
				}
				intent.putExtra("dh_url", clickedRow.getDh_url());
				intent.putExtra("videoName", videoName);
				Log.e("==晋城拍照", stop + "看的传递" + looked1);
				SPUtil.putInt(ListVideoActivity.this, "timess1", looked1);
				SPUtil.putInt(ListVideoActivity.this, "timess2", looked1);
				startActivity(intent);
			}else if (value.contains("-")) {
				Intent intent = new Intent(ListVideoActivity.this,
						PhotoSystemSuoTakeActivity.class);
				intent.putExtra("uuid", "YOUR_UUID");
				intent.putExtra("vuid", vuid1);
				intent.putExtra("timess", looked1);
				intent.putExtra("ppid", clickedRow.getId());
				if (stop==0) {
					intent.putExtra("flags", "0");
					intent.putExtra("lim",limit);
				}else {
					intent.putExtra("flags","1");
					intent.putExtra("lim",limit);
				}
				intent.putExtra("dh_url", clickedRow.getDh_url());
				intent.putExtra("videoName", videoName);
				Log.e("==朔州拍照", stop + "看的传递" + looked1);
				SPUtil.putInt(ListVideoActivity.this, "timess1", looked1);
				SPUtil.putInt(ListVideoActivity.this, "timess2", looked1);
				SPUtil.putInt(ListVideoActivity.this, "shuo_looked", looked1);
				// Same "-" handling as the param "1" branch, with its own screen choice.
				SPUtil.putInt(ListVideoActivity.this, "shuo_flag", Integer.parseInt(value.replace("-","")));
				startActivity(intent);
			} else if (value.contains("#")) { // 在"起#止"分钟之间随机取一个时间点
				String endshiStr = value.substring(value.lastIndexOf("#")+1);
				String beginshiStr = value.substring(0, value.indexOf("#"));
				Random rand=new Random();
				int daojishishi = rand.nextInt(Integer.valueOf(endshiStr)*60-Integer.valueOf(beginshiStr)*60); 
				Log.e("==bu",beginshiStr+"a"+endshiStr+"="+daojishishi);
				// Same random point as the param "1" "#" branch: begin*60 plus a random offset
				// below (end-begin)*60.
				int zong = Integer.valueOf(beginshiStr)*60+daojishishi;
				Intent intent = new Intent(ListVideoActivity.this,
						PhotoSystemXiTakeActivity.class);
				intent.putExtra("uuid", "YOUR_UUID");
				intent.putExtra("vuid", vuid1);
				intent.putExtra("timess", looked1);
				intent.putExtra("ppid", clickedRow.getId());
				if (stop==0) {
					intent.putExtra("flags", "0");
					intent.putExtra("lim",limit);
				}else {
					intent.putExtra("flags","1");
					intent.putExtra("lim",limit);
				}
				intent.putExtra("dh_url", clickedRow.getDh_url());
				intent.putExtra("videoName", videoName);
				Log.e("==budingshi", daojishishi+"=="+stop + "看的传递" + looked1+"=="+zong);
				SPUtil.putInt(ListVideoActivity.this, "timess1", looked1);
				SPUtil.putInt(ListVideoActivity.this, "timess2", looked1);
				SPUtil.putInt(ListVideoActivity.this, "shuo_looked", looked1);
				SPUtil.putInt(ListVideoActivity.this, "shuo_flag",zong);
				startActivity(intent);
			}
			else if (value.equals("1")) {
				// A flagphoto that is neither "0" nor "1" starts nothing.
				if (flagphoto.equals("0")) {
					Intent intent = new Intent(ListVideoActivity.this,
							DHPlayActivity.class);
					intent.putExtra("uuid", "YOUR_UUID");
					intent.putExtra("vuid", vuid1);
					intent.putExtra("timess", looked1);
					intent.putExtra("ppid", clickedRow.getId());
					if (stop==0) {
						intent.putExtra("flags", "0");
						intent.putExtra("lim",limit);
						// DHPlayActivity is the only screen that gets overflowSeconds, sent as "w"
						// whether or not a stop point exists.
						intent.putExtra("w",overflowSeconds);
						
					}else {
						intent.putExtra("flags","1");
						intent.putExtra("lim",limit);
						intent.putExtra("w",overflowSeconds);
						Log.v("===lim", limit+"iop");
					}
					intent.putExtra("dh_url", clickedRow.getDh_url());
					intent.putExtra("videoName", videoName);
					Log.e("==no全国拍照", stop+"看的传递"+looked1);
					SPUtil.putInt(ListVideoActivity.this, "timess1",looked1);
					SPUtil.putInt(ListVideoActivity.this, "timess2",looked1);
					startActivity(intent);
				} else if (flagphoto.equals("1")) {
					Log.e("====video", vuid1);
					Intent intent = new Intent(ListVideoActivity.this,
							PhotoSystemTakeActivity.class);
					intent.putExtra("uuid", "YOUR_UUID");
					intent.putExtra("vuid", vuid1);
					intent.putExtra("timess", looked1);
					intent.putExtra("ppid", clickedRow.getId());
					if (stop==0) {
						intent.putExtra("flags", "0");
						intent.putExtra("lim",limit);
					}else {
						intent.putExtra("flags","1");
						intent.putExtra("lim",limit);
					}
					intent.putExtra("dh_url", clickedRow.getDh_url());
					intent.putExtra("videoName", videoName);
					Log.e("==全国拍照", stop +"看的传递"+looked1);
					SPUtil.putInt(ListVideoActivity.this, "timess1",looked1);
					SPUtil.putInt(ListVideoActivity.this, "timess2",looked1);
					startActivity(intent);
				}
			}

		}
		// The first call registers the ProgressReceiver for ACTION_REFRESH_DATE, even when no
		// screen was started; it writes into clickedRow and is unregistered in onDestroy.
		registerReceiver();

	}
	/**
	 * The null check means repeated getlook calls register at most one receiver. The two-argument
	 * call below is Context.registerReceiver, not this method.
	 */
	private void registerReceiver() {
		if (mProgressRecevier != null) {
			return;
		}
		mProgressRecevier = new ProgressReceiver();
		IntentFilter ift=new IntentFilter();//广播接收器  
		ift.addAction(ListVideoActivity.ACTION_REFRESH_DATE);  
		Log.e("==注册", "==");
		registerReceiver(mProgressRecevier,ift);  
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mProgressRecevier != null) {
			unregisterReceiver(mProgressRecevier);
		}
		Log.v("====ondestory", "====Listvideo");
	}

	/**
	 * Receives watch progress as the int extra "progress", defaulting to 0. The number is written
	 * into clickedRow, as plain digits. The non-分 branches in onChildClick and
	 * getChildView parse it back, so "450" reads as 450 seconds. The same value goes to the shared
	 * progress field and to timess and timess2.
	 */
	private class ProgressReceiver extends BroadcastReceiver{  
		@Override  
		public void onReceive(Context context, Intent intent) {  
		    // Only this action is in the filter. The check still keeps other intents from reaching
		    // clickedRow.
		    if(intent.getAction().equals(ListVideoActivity.ACTION_REFRESH_DATE)){
		    	progress = intent.getIntExtra("progress", 0);
		    	String time = String.valueOf(progress);
		    	clickedRow.setTttime(time);
		    	// Redrawing rebuilds child views, so the tapped row's progress bar and "已完成" state
		    	// come from the new text.
		    	adapter.notifyDataSetChanged();//数据源改变时候
		    	// "timess" and "timess2" take the broadcast value, while "timess1" keeps the value
		    	// written before the screen started.
		    	SPUtil.putInt(ListVideoActivity.this, "timess",progress );
		    	SPUtil.putInt(ListVideoActivity.this, "timess2",progress );
		    	Log.e("==广播", "转换过的"+progress);
		         } 
		    }   
	 } 

	/**
	 * Reads groupList and childList directly. Both must be built before setAdapter, and they must
	 * keep the same length, because child lookups use the group index.
	 */
	class MyexpandableListAdapter extends BaseExpandableListAdapter {
		HashMap<Integer, View> lmap = new HashMap<Integer, View>(); 
		private Context context;
		private LayoutInflater inflater;

		public MyexpandableListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		// 重写ExpandableListAdapter中的各个方法
		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Relies on childList having a list at every group index, which the empty-unit checks
			// in initData keep true.
			return childList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, so child ids start at 0 again in each group.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		// 获取每个组的名字
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder holder = null;
			// Group rows reuse a recycled view and its holder from the tag, and only inflate when
			// there is none.
			if (convertView == null) {
				holder = new GroupHolder();
				convertView = inflater.inflate(R.layout.group_video, null);
				holder.textView = (TextView) convertView.findViewById(R.id.group);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			holder.textView.setTypeface(typeFace); 
			holder.textView.setText(((Group) getGroup(groupPosition)).getTitle());

			// The arrow image follows the expanded state passed in by the list.
			if (isExpanded) {
				holder.imageView.setImageResource(R.drawable.expanded);
			} else {
				holder.imageView.setImageResource(R.drawable.collapse);

			}
			return convertView;
		}

		// 获取每个组中每个孩子的名字，地址
		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// The progress bar ends up showing the row's progress text plus 2 seconds as a
			// percentage of its duration. Example: "5分20秒" on "10:00" gives 322*100/600 = 53. At
			// or past the duration it shows "已完成", so "9分58秒" on a "10:00" video already counts as
			// done here.
			ChildHolder viewHolders = null;
			if (lmap.get(childPosition)==null) {
				viewHolders = new ChildHolder();
				convertView = inflater.inflate(R.layout.child_video1, null);
				viewHolders.textName = (TextView) convertView
						.findViewById(R.id.name);
				viewHolders.textAddress = (TextView) convertView
						.findViewById(R.id.address);
				viewHolders.pb = (ProgressBar) convertView.findViewById(R.id.progressBar2);
				convertView.setTag(viewHolders);
			} else {
				viewHolders = (ChildHolder)convertView.getTag();
			}
			viewHolders.textName.setTypeface(typeFace); 
			viewHolders.textAddress.setTypeface(typeFace); 
			viewHolders.textName.setText(((People) getChild(groupPosition, childPosition)).getName()); // 配置孩子的视频名称

			viewHolders.textAddress.setText(((People) getChild(groupPosition, childPosition)).getAddress());
			// First value for the bar. When yi is 0 it uses the shared progress field, so 300 on a
			// 600-second row gives 50. The percentage set further down replaces it.
			if (((People) getChild(groupPosition, childPosition)).getYi()==0) {
				viewHolders.pb.setVisibility(View.VISIBLE);
				int pro = progress *100/ ((People) getChild(groupPosition, childPosition)).getZo();
				viewHolders.pb.setProgress(pro);
			} else {
				viewHolders.pb.setVisibility(View.VISIBLE);
				int pro = ((People) getChild(groupPosition, childPosition)).getYi() *100/ ((People) getChild(groupPosition, childPosition)).getZo();
				viewHolders.pb.setProgress(pro);
			}
			if (((People) getChild(groupPosition, childPosition)).getTttime().contains("分")) {
				int start = ((People) getChild(groupPosition, childPosition)).getTttime().indexOf("分");
				int end = ((People) getChild(groupPosition, childPosition)).getTttime().indexOf("秒");
				int fen = Integer.parseInt(((People) getChild(groupPosition, childPosition)).getTttime().substring(0, start));
				int miao = Integer.parseInt(((People) getChild(groupPosition, childPosition)).getTttime().substring(start+1, end));
				miao1 = fen * 60 + miao + 2;
			} else {
			
			Pattern p = Pattern.compile("[^0-9]");
			Matcher m = p.matcher(((People) getChild(groupPosition, childPosition)).getTttime());
			String newString = m.replaceAll("").trim();
			miao1 = Integer.parseInt(newString) + 2;
			}
			String[] timeString = ((People) getChild(groupPosition, childPosition)).getAddress().split(":");
			int zo = 0;//总
			zo = Integer.parseInt(timeString[0]) * 60
					+ Integer.parseInt(timeString[1]);//总时间长
			// Both branches repaint the background and name colour, so a reused view never keeps
			// styling from another row.
			if (miao1>=zo) {
				int jinding = miao1*100/zo;
				viewHolders.pb.setVisibility(View.VISIBLE);
				viewHolders.pb.setProgress(jinding);
				convertView
				.setBackgroundColor(Color.rgb(250, 250, 250));
				// Only finished rows swap the duration text for "已完成". Other rows keep the
				// duration set above.
				viewHolders.textAddress.setText("已完成");
				viewHolders.textName.setTextColor(Color.rgb(50, 50,
						50));
			} else {
				int jinding = miao1*100/zo;
				viewHolders.pb.setVisibility(View.VISIBLE);
				viewHolders.pb.setProgress(jinding);
				viewHolders.textName.setTextColor(Color.rgb(50, 50,
						50));
				convertView.setBackgroundColor(Color.rgb(250, 250, 250));
			}
			return convertView;
		}
	

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false leaves the click unhandled, so the list's own expand and collapse still
		// works.
		return false;
	}

	@Override
	public View getPinnedHeader() {
		// The header uses the group row layout. updatePinnedHeader fills in its title, and the
		// arrow image is left unchanged.
		View headerView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.group_video, null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		// The adapter must already be set, since the title comes from the group at the first
		// visible position.
		Group firstVisibleGroup = (Group) adapter
				.getGroup(firstVisibleGroupPos);
		TextView textView = (TextView) headerView.findViewById(R.id.group);
		textView.setTypeface(typeFace); 
		textView.setText(firstVisibleGroup.getTitle());
	}
	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		// Returns true only when the first visible position is 0 and that row's top edge is not
		// above the list, meaning the list is scrolled fully to the top. An empty list has no
		// child at 0 and returns false.
		if (expandableListView.getFirstVisiblePosition() == 0) {
			View view = expandableListView.getChildAt(0);
			if (view != null && view.getTop() >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Holds a group row's views in the row's tag, so reused rows skip findViewById.
	 */
	class GroupHolder {
		TextView textView;
		ImageView imageView;
	}

	/**
	 * View holder for a child row, stored as the row's tag and read back when the view is reused.
	 */
	class ChildHolder {
		TextView textName;
		TextView textAddress;
		ProgressBar pb;
	}

}
