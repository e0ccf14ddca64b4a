package cn.brivolia.leigo.carmea.v2;

import cn.brivolia.leigo.chinajtxx.v2.DHPlayActivity;
import cn.brivolia.leigo.util.SPUtil;

/** The play screen with a photo taken after "shuo_flag" seconds of play. */
public class PhotoSystemSuoTakeActivity extends DHPlayActivity {
	@Override
	protected int photoAt() {
		return SPUtil.getInt(this, "shuo_flag");
	}
}
