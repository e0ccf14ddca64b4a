/*
 * Hosts a tab pager whose adapter and page titles come from MainTabController, with an icon
 * indicator kept in step with the selected page. onCreate builds the pager, opens the page named
 * by the page intent extra and registers the activity with MyApp. A ClassicsListFragment reports a
 * chosen id through onClassicsIdSelected, which opens ClassicsActivity, and touching the back
 * image closes the screen.
 */
package com.cysanex.exam2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivolia.leigo.chinajtxx.CustomViewpager;
import cn.brivolia.leigo.chinajtxx.MyApp;
import cn.brivolia.leigo.chinajtxx.R;

import com.cysanex.exam2.adapter.MainTabPagerAdapter;
import com.cysanex.exam2.controller.MainTabController;
import com.cysanex.exam2.util.FileUtil;
import com.cysanex.exam2.widget.IconPageIndicator;

public class MainTabActivity extends FragmentActivity implements
		ClassicsListFragment.Callbacks {

	private FileUtil fu;
	private CustomViewpager main_tab_pager;
	private IconPageIndicator main_tab_icon_indicator;
	private MainTabController mtc;
	private MainTabPagerAdapter mtpa;
	private TextView tv_title;
	private ImageView goback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_tab);
		mtc = new MainTabController(this);

		goback = (ImageView) findViewById(R.id.imageView1);
		goback.setOnTouchListener(touchlistener);

		main_tab_pager = (CustomViewpager) findViewById(R.id.main_tab_pager);
		main_tab_icon_indicator = (IconPageIndicator) findViewById(R.id.main_tab_icon_indicator);

		mtpa = mtc.getPagerAdapter(getSupportFragmentManager());
		main_tab_pager.setAdapter(mtpa);
		main_tab_icon_indicator.setViewPager(main_tab_pager);

		Intent intent = this.getIntent();
		// A missing extra yields -1, which falls back to page 0; an extra of 2 opens the third
		// page.
		int pageNum = intent.getIntExtra("page", -1);
		if (pageNum < 0) {
			switchPage(0);
		} else {
			switchPage(pageNum);
		}


		MyApp.getInstance().addActivity(this);
	}

	private void switchPage(int toPage) {
		// The listener is attached only after setCurrentItem, so the first page shows this fixed
		// title rather than the adapter's; tv_title is assigned here because the listener reads
		// it.
		tv_title = (TextView) findViewById(R.id.tv_title);
		main_tab_pager.setCurrentItem(toPage);
		tv_title.setText("易错题集");
		tv_title.setTextColor(Color.WHITE);
		main_tab_pager.setOnPageChangeListener(getOnPageChangeListener());

	}

	/**
	 * A callback method from ClassicsList to handle item selection.
	 */
	@Override
	public void onClassicsIdSelected(int id) {
		Intent intent = new Intent(this, ClassicsActivity.class);
		// ClassicsActivity receives the chosen id under the questionId extra.
		intent.putExtra("questionId", id);
		startActivity(intent);
	}

	/**
	 * A {@link ViewPager.OnPageChangeListener} that is used to update our
	 * {@link TextView} representing the title of the selected view.
	 */
	private ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The adapter's title list needs an entry for every page position.
				tv_title.setText(mtpa.getTitles().get(position));
				main_tab_icon_indicator.setCurrentItem(position);
			}
		};
	}

	public View.OnTouchListener touchlistener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Closes on the first touch event, such as the initial press, not on release.
			finish();
			return false;
		}
	};

}
