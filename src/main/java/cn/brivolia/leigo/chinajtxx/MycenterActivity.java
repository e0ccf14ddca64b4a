/*
 * Personal-centre screen. onCreate fills the labels from SharedPreferences and the job title from
 * the work-type XML, then starts getuser. It also registers a receiver that reruns getuser on
 * ACTION_REFRESH_MAIN and loads the avatar on a background thread. getuser's 200 response writes
 * the flag, learn and total fields, saves them to preferences and posts an empty message; the
 * handler reads those fields to draw the progress bar, so they must be set before the message is
 * sent. The other rows open settings, about, the certificate image and, through online(), the
 * online certificate screen.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivolia.leigo.custom.CircleImageView;
import cn.brivolia.leigo.custom.PinnedHeaderExpandableListView;
import cn.brivolia.leigo.custom.SpringProgressView;
import cn.brivolia.leigo.util.APKVersionCodeUtils;
import cn.brivolia.leigo.util.IntentUtils;
import cn.brivolia.leigo.util.SPUtil;
import cn.brivolia.leigo.util.Xml_Operate_header;
import cn.brivolia.leigo.util.Xml_Operate_worktype;
import cn.dranora.commonlibrary.utils.LogUtils;
import cn.dranora.commonlibrary.utils.NetUtils;
import cn.dranora.commonlibrary.utils.ToastUtils;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

//个人中心
public class MycenterActivity extends Activity {

	/**
	 * Written only by getuser's response and read only in handleMessage. flag is parsed as an int,
	 * learn and total as floats.
	 */
	String flag;
	String learn;
	String total;
	private CircleImageView headerImageView;
	private TextView titlename,yonghu,cyzheng,idcardno;
	private PinnedHeaderExpandableListView expandableListView;
	private Xml_Operate_header Xml_Operate_header;//xml
	private Xml_Operate_worktype Xml_Operate_worktype=null;
	private RelativeLayout relayoutset,onlineLayout;
	private RelativeLayout relayout6;
	private RelativeLayout relayoutCert;
	private Button tuichuButton;
	SpringProgressView progressView;
	TextView num;
	private TextView tishiTextView;
	private Context context=this;
	/**
	 * The progress tip text from the server; shown only when training is finished.
	 */
	String tishixinxiString;
	/**
	 * Broadcast action; any Intent with this action reaches the receiver while this activity is
	 * registered and makes it call getuser again.
	 */
	public static String ACTION_REFRESH_MAIN = "学时更新";

	/**
	 * Created on the main thread as a field, so handleMessage updates the views on the main
	 * thread. The message's what value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A progress value above 1 counts as finished. The bar is filled (max and current both
			// equal total), the tip text replaces the count, the hint is cleared and the
			// completion dialog opens. For example, flag "2" takes this branch, while "1" or "0"
			// takes the else branch.
			if (Integer.parseInt(flag)>1){
				Float learnTime = Float.valueOf(total);

				progressView.setMaxCount(learnTime);
				progressView.setCurrentCount(learnTime);

				num.setText(tishixinxiString);
				tishiTextView.setText("");
				showAddressDialog();
			}else {
				if(!learn.equals("")&&learn!=null){
					// Surrounding spaces are trimmed first; for example, learn " 12.5" with total
					// "24" puts the bar at 12.5 of 24.
					Float currentNumber = Float.valueOf(learn.trim());
					Float learnTime = Float.valueOf(total);

					progressView.setMaxCount(learnTime);
					progressView.setCurrentCount(currentNumber);
					String progress=String.valueOf(progressView.getCurrentCount());
					num.setText(progress+"学时");
					Log.v("===", progress);

					tishiTextView.setText(total+"学时");
				}else {
					// With no learned time, the bar starts at 0 of total.
					Float currentNumber = Float.valueOf(0);
					Float learnTime = Float.valueOf(total);

					progressView.setMaxCount(learnTime);
					progressView.setCurrentCount(currentNumber);
					String progress=String.valueOf(progressView.getCurrentCount());
					num.setText(progress+"学时");
					tishiTextView.setText(total+"学时");
				}

			}
		}

	};



	public void onCreate( Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center1);		
		// A static reference to the live screen; onDestroy clears it only if it still points at
		// this instance, so a newer instance stays set when an older one is destroyed.
		instance = this;
		
		MyApp.getInstance().addActivity(this);
		relayoutCert=(RelativeLayout)findViewById(R.id.relayoutCert);
		onlineLayout=(RelativeLayout)findViewById(R.id.onlineLayout);
		relayoutset=(RelativeLayout)findViewById(R.id.relayout4);
		relayout6=(RelativeLayout)findViewById(R.id.relayout6);
		relayoutset.setOnClickListener(touchlistenerset);
		yonghu=(TextView)findViewById(R.id.yonghu);
		cyzheng=(TextView)findViewById(R.id.cyzheng);
		idcardno=(TextView)findViewById(R.id.idcardno);

			headerImageView =(CircleImageView)findViewById(R.id.headerimga);
			 progressView = (SpringProgressView)findViewById(R.id.progressBar);
			 tishiTextView=(TextView)findViewById(R.id.tishi);
		 num=(TextView)findViewById(R.id.now);
		titlename = (TextView)findViewById(R.id.my_title);

		Xml_Operate_worktype = new Xml_Operate_worktype(this);
		// ReadXml must run before getWork_type so the value is loaded. Codes 1–6 and 10 each set a
		// title; any other code leaves the layout's default text.
		Xml_Operate_worktype.ReadXml();
		String workType = Xml_Operate_worktype.getWork_type();
		if (workType.equals("1")){
			titlename.setText("客运驾驶员");
		}else if (workType.equals("2")){
			titlename.setText("货运驾驶员");
		}else if (workType.equals("3")){
			titlename.setText("危运驾驶员");
		}else if (workType.equals("4")){
			titlename.setText("危押驾驶员");
		}else if (workType.equals("5")){
			titlename.setText("客货驾驶员");
		}else if (workType.equals("6")){
			titlename.setText("客货危驾驶员");
		}else if (workType.equals("10")){
			titlename.setText("出租车驾驶员");
		}

		String total = SPUtil.getString(context, "total");
		String tishixinxi = SPUtil.getString(context, "pressbartishi");
		String xueyuanname = SPUtil.getString(context, "xueyuanname");
		String cyzhengString = SPUtil.getString(context, "cyzhengString");

		String idcard = SPUtil.getString(context, "idcard");

		// getuser is asynchronous, so the labels below first show the values cached by an earlier
		// run, and the handler later overwrites the progress views.
		getuser();
		tishiTextView.setText(tishixinxi);
		yonghu.setText(xueyuanname);
		cyzheng.setText(cyzhengString);
		idcardno.setText(idcard);

		// Paired with unregisterReceiver in onDestroy.
		registerBoradcastReceiver();

		 // The avatar is fetched off the main thread because it does network I/O; the view is set
		 // back on the main thread.
		 new Thread(new Runnable() {
			 public void run() {
				
				//实例化xml工具类
		    	Xml_Operate_header=new Xml_Operate_header(MycenterActivity.this);
        	    Xml_Operate_header.ReadXml();
        	    String faceURL = Xml_Operate_header.getHeader();
        	    
	        	Log.e("===touxiang", faceURL);
	        	final Drawable dra = loadImageFromNetwork(faceURL);
	        	runOnUiThread(new Runnable() {
	        		public void run() {
                // A null drawable, meaning the URL could not be opened or decoded, falls back to
                // the bundled default picture.
                if (dra == null) {
        	    		headerImageView.setImageDrawable(getResources().getDrawable(R.drawable.jiaolian));
						
				} else {
				   try{
						headerImageView.setImageDrawable(dra); 
				   }catch(Exception e){
				        Toast.makeText(MycenterActivity.this, "网络不佳照片没有获取到！", Toast.LENGTH_SHORT).show();
				        headerImageView.setImageDrawable(getResources().getDrawable(R.drawable.jiaolian));
			       	    e.printStackTrace();
					}
				}
	        		}
	        	});
            }
       }).start();
		 
		
		 relayout6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				guanyuActivity.start(MycenterActivity.this);
			}
		});

		relayoutCert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyCertImageActivity.start(MycenterActivity.this);
			}
		});

		onlineLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(IntentUtils.detectionForDoubleClick()){
					online();
				}

			}
		});
	}

	/**
	 * Sends the token and the app's version code. On a 200 code it stores the progress fields and
	 * signals the handler; any other code only shows the server's message.
	 */
	public void getuser(){
		Map<String, String> param = new HashMap<String, String>();
		param.put("token",SPUtil.getString(MycenterActivity.this, "token"));
		param.put("version_id", String.valueOf(APKVersionCodeUtils.getVersionCode(MycenterActivity.this)));

		NetUtils.getDataFromServerByJson(MycenterActivity.this, UrlUntils.Perinfo,param,new StringCallback() {
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
			}

			@Override
			public void onError(Call call, Exception e, int id) {

				LogUtils.showLog("个人失败>>"+e.getMessage());
				ToastUtils.showNetErrorToast(MycenterActivity.this);
			}

			@Override
			public void onResponse(String response, int id) {
				LogUtils.showLog("个人成功>>"+response);
				try {

					JSONObject jsonObject = new JSONObject(response);
					int code=jsonObject.optInt("code");
					String message=jsonObject.optString("message");
					JSONObject data=null;

					if(code==200){
						data = jsonObject.optJSONObject("data");
						// getString throws JSONException when a key is missing; that lands in the
						// catch below, so no field is saved and no message is sent.
						tishixinxiString=data.getString("progress_tip");
						learn=data.getString("learn_time");
						total=data.getString("total_timelen");
						flag=data.getString("progress");
						int has_menu=data.optInt("has_menu");
						String total_current=data.getString("totalsec");

						// Saved so that the next onCreate can show these values before its own
						// request returns.
						SPUtil.putString(context, "pressbartishi", tishixinxiString);
						SPUtil.putString(context, "learn", learn);
						SPUtil.putString(context, "huang", total_current);
						SPUtil.putString(context, "total", total);
						SPUtil.putString(context, "xueshiflag", flag);
						Log.v("===个人", flag);
						// Sent only after every field is assigned, because handleMessage reads
						// them without checks.
						handler.sendEmptyMessage(1);
					}else {
						ToastUtils.showToast(MycenterActivity.this, jsonObject.optString("message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		});



	}

	/**
	 * Completion notice. It cannot be closed by Back or an outside touch, so the user must press
	 * one of its two buttons; the positive one opens AddressActivity.
	 */
	private void showAddressDialog() {
		AlertDialog.Builder normalDialog = new AlertDialog.Builder(MycenterActivity.this, android.R.style.Theme_Holo_Light_Dialog);
		normalDialog.setTitle("温馨提示");
		normalDialog.setCancelable(false);
		normalDialog.setPositiveButton("查看",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AddressActivity.start(MycenterActivity.this);
					}
				});

		normalDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		normalDialog.setMessage("您已完成本周期培训，如需邮寄证件审证，请点击查看");
		final AlertDialog mDialog=normalDialog.create();
		// The window is non-null once create() has run; its transparent background leaves only the
		// Holo dialog's own frame visible.
		mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mDialog.show();
	}
	
	//定义按钮响应函数
	public View.OnClickListener touchlistenerset=new View.OnClickListener()  {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(MycenterActivity.this, SetActivity.class);
			startActivity(intent);
		}
	};

	public View.OnClickListener touchlisteneronline=new View.OnClickListener()  {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(MycenterActivity.this, SetActivity.class);
			startActivity(intent);
		}
	};
	
	public static Activity instance;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		if (instance == this) {
			instance = null;
		}
	}
	
	 //注册广播
	public void registerBoradcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_MAIN);
		registerReceiver(mBroadcastReceiver, intentFilter);
	}


	/**
	 * Each refresh reruns getuser and so posts a new handler message. A finished user therefore
	 * sees the completion dialog again on every refresh broadcast.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals(MycenterActivity.ACTION_REFRESH_MAIN)) {
                getuser();
			}
		}
	};
	
    /**
     * Blocking network read; it runs only on the avatar thread in onCreate. A bad URL throws
     * MalformedURLException, which is an IOException, so it is swallowed like any read failure and
     * the method returns null.
     */
    private Drawable loadImageFromNetwork(String imageUrl)  
    {  
        Drawable drawable = null;  
        try (InputStream in = new URL(imageUrl).openStream()) {  
                drawable = Drawable.createFromStream(  
                in, "image.jpg");     
                } catch (IOException e) {  
                	
               }  
        if (drawable == null) {  
        	Log.e("==touxinag", "--null-");
            return null;  
        } else {  
        	Log.e("==touxinag", "--dra-");
            return drawable;  
        }     
    }
    
    private void refresh(){    
     
        finish();
        
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);        
    }

	/**
	 * Asks the server for the user's online-certificate area. Code 400 shows the server's message;
	 * code 200 opens OnlineCertActivity with the area's id and text; any other code does nothing.
	 */
	private void online() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("token",SPUtil.getString(MycenterActivity.this, "token"));
		param.put("version_id", String.valueOf(APKVersionCodeUtils.getVersionCode(MycenterActivity.this)));
		NetUtils.getDataFromServerByJson(MycenterActivity.this, UrlUntils.PER_ONSIGN,param,new StringCallback() {
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtils.showNetErrorToast(MycenterActivity.this);
			}

			@Override
			public void onResponse(String response, int id) {
				LogUtils.showLog("获取信息接口>>"+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					int code=jsonObject.optInt("code");
					String message=jsonObject.optString("message");
					if(code==400){
						ToastUtils.showToast(MycenterActivity.this,message);
					}else if(code == 200){
						String area = jsonObject.optJSONObject("data").optString("area");
						// "area" arrives as a string that holds JSON, so it is parsed a second
						// time. If it is not valid JSON, the JSONException is caught below and
						// only logged.
						JSONObject areaJson = new JSONObject(area);
						String areaId = areaJson.optString("id");
						String text = areaJson.optString("text");
						OnlineCertActivity.start(MycenterActivity.this,areaId,text);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
