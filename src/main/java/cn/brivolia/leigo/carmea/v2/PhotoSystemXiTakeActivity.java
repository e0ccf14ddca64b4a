package cn.brivolia.leigo.carmea.v2;

/** The play screen with a photo taken after "shuo_flag" seconds of play (a random moment). */
public class PhotoSystemXiTakeActivity extends PhotoSystemSuoTakeActivity {
}
