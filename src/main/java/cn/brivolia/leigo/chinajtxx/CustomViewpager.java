/*
 * A ViewPager with no behaviour of its own, usable from code or from a layout file.
 */
package cn.brivolia.leigo.chinajtxx;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomViewpager extends ViewPager {
    public CustomViewpager(Context context) {
        super(context);
    }

    /**
     * This constructor is the one used when the view is inflated from XML with attributes.
     */
    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
