package cn.brivolia.leigo.carmea.v2;

import cn.brivolia.leigo.chinajtxx.v2.DHPlayActivity;

/** The play screen with a photo taken before play starts. */
public class PhotoSystemTakeActivity extends DHPlayActivity {
	@Override
	protected int photoAt() {
		return 0;
	}
}
