// Stand-in for the com.yljt.platform library (not served by any registry): screen size.
package com.yljt.platform.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
