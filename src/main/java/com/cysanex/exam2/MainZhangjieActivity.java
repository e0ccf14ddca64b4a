/*
 * Shows the chapter-practice pager: MainTabController supplies the adapter, an icon indicator
 * follows the pager, and the intent's "page" extra picks the start page. switchPage sets a fixed
 * title and then registers the listener that keeps the title and indicator in step. When the list
 * fragment reports a chapter through Callbacks, the id is saved to params.xml and TopicActivity1
 * opens in mode 2 while this screen closes.
 */
package com.cysanex.exam2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivolia.leigo.chinajtxx.CustomViewpager;
import cn.brivolia.leigo.chinajtxx.MyApp;
import cn.brivolia.leigo.chinajtxx.R;
import cn.brivolia.leigo.util.Xml_Operate_classid;

import com.cysanex.exam2.adapter.ZhangjiePagerAdapter;
import com.cysanex.exam2.controller.MainTabController;
import com.cysanex.exam2.util.FileUtil;
import com.cysanex.exam2.widget.IconPageIndicator;

import java.util.Timer;
import java.util.TimerTask;

public class MainZhangjieActivity extends FragmentActivity implements
		ZhangjieListFragment.Callbacks{

	private CustomViewpager main_tab_pager;
	private IconPageIndicator main_tab_icon_indicator;
	private MainTabController mtc;
	private ZhangjiePagerAdapter mtpa;
	private TextView tv_title;
	private FileUtil fu;
	private ImageView goback;
	
	private Xml_Operate_classid xml_Operate_classid; //用于记录classid
	private static Timer tExit = null;
	private static TimerTask task = null;
	private static Boolean isExit = false;
	private static Boolean hasTask = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_tab);
		
		mtc = new MainTabController(this);
		
		goback = (ImageView) findViewById(R.id.imageView1);
		goback.setOnTouchListener(touchlistener);
		
		main_tab_pager = (CustomViewpager) this
				.findViewById(R.id.main_tab_pager);
		main_tab_icon_indicator = (IconPageIndicator) this
				.findViewById(R.id.main_tab_icon_indicator);
		
		mtpa = mtc.getPagerAdapterzh(getSupportFragmentManager());
		main_tab_pager.setAdapter(mtpa);
		main_tab_icon_indicator.setViewPager(main_tab_pager);
		
		// A missing extra yields -1, so any negative value opens the first page; for example,
		// page=2 opens the third page.
		int i = getIntent().getIntExtra("page", -1);
		if (i < 0) {
			switchPage(0);
		} else {
			switchPage(i);
		}

		MyApp.getInstance().addActivity(this);
	}

	private void switchPage(int toPage) {
		// tv_title is looked up here, before the listener is set below, so the listener never
		// reads it while it is still null.
		tv_title = (TextView) findViewById(R.id.tv_title);
		main_tab_pager.setCurrentItem(toPage);
		
		// Until the page changes, this fixed text stands in place of an adapter title, since the
		// listener is registered only after setCurrentItem.
		tv_title.setText("章节练习");
		tv_title.setTextColor(Color.WHITE);

		main_tab_pager.setOnPageChangeListener(getOnPageChangeListener());
	}
	
	/**
	 * 碎片回调 通知Activity接收章节选定
	 */
	@Override
	public void onClassicsIdSelected(int classicsId) {
		xml_Operate_classid = new Xml_Operate_classid(this);
		String classicsID = Integer.toString(classicsId);
		Log.e("===classid",classicsID);
		// The id is written before the next screen starts, so the file already holds it when
		// TopicActivity1 opens.
		xml_Operate_classid.Write(xml_Operate_classid.WriteXml(classicsID), "params.xml");
		

		Intent intent = new Intent(MainZhangjieActivity.this,com.cysanex.exam2.widget.TopicActivity1.class);
		intent.putExtra("mode", 2); // 章节选择显示
		MainZhangjieActivity.this.startActivity(intent);
		finish();
	}
	// 监听viewpager滑动事件
	private ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Titles are indexed by page position, so the adapter's title list must have an
				// entry for every page.
				tv_title.setText(mtpa.getTitles().get(position));
				main_tab_icon_indicator.setCurrentItem(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
	}
public	View.OnTouchListener touchlistener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// The back image closes both this screen and any TopicActivity1 still held in its
			// static instances field.
			MainZhangjieActivity.this.finish();
			if (com.cysanex.exam2.widget.TopicActivity1.instances!=null) {
				com.cysanex.exam2.widget.TopicActivity1.instances.finish();
				
			}		
			return false;
		}
	};
}
