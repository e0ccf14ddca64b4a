/*
 * Callback for passing an activity's result codes to a tab.
 */
package cn.brivolia.leigo.chinajtxx;

import android.content.Intent;

public interface TabHostResultListener {
    void onTabActivityResult(int requestCode, int resultCode, Intent data);
}
