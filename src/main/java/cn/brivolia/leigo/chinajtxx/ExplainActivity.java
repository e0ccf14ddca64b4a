/*
 * Shows a grid of videos fetched from the server. initView sets up the grid, starts getInfo, and
 * makes an item click open VideoDetailActivity with that item's url. getInfo sends the token and
 * version code to UrlUntils.Explain. On a 200 reply with non-empty data, it appends one VideoItem
 * per array element to items and refreshes the adapter. items is assigned once in initView and is
 * the list that both the adapter and the click handler read.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.brivolia.leigo.util.APKVersionCodeUtils;
import cn.brivolia.leigo.util.SPUtil;
import cn.dranora.commonlibrary.utils.LogUtils;
import cn.dranora.commonlibrary.utils.NetUtils;
import cn.dranora.commonlibrary.utils.ToastUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExplainActivity extends Activity{
	
	GridView grid_main;
	List<VideoItem> items;
	MyGridAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explain);
		initView();
		MyApp.getInstance().addActivity(this);
	}
	
	public void getInfo(){
		Map<String,String> params=new HashMap<>();
		params.put("token", SPUtil.getString(this, "token"));
		params.put("version_id", String.valueOf(APKVersionCodeUtils.getVersionCode(this)));
		
		NetUtils.getDataFromServerByJson(this, UrlUntils.Explain,
				params, new StringCallback(){

					@Override
					public void onBefore(Request request, int id) {
						super.onBefore(request, id);
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						LogUtils.showLog("帮助失败>>"+e.getMessage());
						ToastUtils.showNetErrorToast(ExplainActivity.this);
					}

					@Override
					public void onResponse(String response, int responseId) {
						LogUtils.showLog("帮助成功>>"+response);
						try {
							JSONObject jobj = new JSONObject (response); 
							int code=jobj.optInt("code");
							jobj.optString("message");
							// optString returns "" for a missing key and the text "null" for a
							// JSON null, which is why the check below rejects both before the
							// array is read.
							String str =jobj.optString("data");
							Log.e("==str",str+"==ll=");
							if(code==200){
								if(str!=null&&!str.equals("")&&!str.equals("null")){
									JSONArray jsonArray=jobj.optJSONArray("data");
									// getString throws on any missing field and ends the loop;
									// items appended before that stay in the list.
									for(int i=0;i<jsonArray.length();i++){
										JSONObject videoJson=(JSONObject) jsonArray.get(i);
										String id=videoJson.getString("id");
										String title=videoJson.getString("title");
										String url=videoJson.getString("url");
										String cover=videoJson.getString("cover");
										items.add(new VideoItem(id, title, url, cover));
										// The adapter is notified after every append, so rows
										// already added are shown even if a later element fails.
										adapter.notifyDataSetChanged();
									}
								}
							}else{
								ToastUtils.showToast(ExplainActivity.this, jobj.optString("message"));
							}
							
						} catch (JSONException e) {
							// A non-JSON body or a malformed element is only printed; unlike the
							// error callback, no toast is shown.
							e.printStackTrace();
						}
					
					}
				});
		
		
	}
	
	public void initView(){
		grid_main=(GridView) findViewById(R.id.grid_main);
		// The image loader and screen size are handed to MyGridAdapter, which uses them when
		// drawing the cells.
		ImageLoader imageLoader = ImageLoader.getInstance();  
		//获取屏幕的宽高
		WindowManager wm = this.getWindowManager();  
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;  
        int screenHeight = dm.heightPixels;  
		
		// The response callback writes into items and calls adapter, so both must exist before any
		// response is handled.
		getInfo();
		items=new ArrayList<VideoItem>();
		adapter = new MyGridAdapter(ExplainActivity.this, items, imageLoader,screenWidth,screenHeight);
		grid_main.setAdapter(adapter);
		grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(ExplainActivity.this,VideoDetailActivity.class);
				// position indexes items, the same list instance handed to the adapter.
				intent.putExtra("v_url", items.get(position).getUrl());
				startActivity(intent);
			}
		});
	}
}
