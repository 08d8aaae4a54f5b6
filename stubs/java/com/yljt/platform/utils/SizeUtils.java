// Stand-in for the com.yljt.platform library (not served by any registry): dp to pixels.
package com.yljt.platform.utils;

import android.content.Context;

public class SizeUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
