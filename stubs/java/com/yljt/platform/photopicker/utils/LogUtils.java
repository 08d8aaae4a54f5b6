// Stand-in for the com.yljt.platform library (not served by any registry): logging.
package com.yljt.platform.photopicker.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
