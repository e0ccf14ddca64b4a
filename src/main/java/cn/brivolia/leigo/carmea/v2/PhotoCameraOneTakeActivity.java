package cn.brivolia.leigo.carmea.v2;

import cn.brivolia.leigo.chinajtxx.UrlUntils;

/** The play screen whose photo, taken before play starts, goes to Video/HTCatchPhoto. */
public class PhotoCameraOneTakeActivity extends PhotoSystemTakeActivity {
	@Override
	protected String photoUrl() {
		return UrlUntils.CarmeraOne;
	}
}
