package cn.brivolia.leigo.carmea.v2;

/** The play screen with a photo taken before play starts. */
public class PhotoSystemJinTakeActivity extends PhotoSystemTakeActivity {
}
