// Stand-in for the com.yljt.platform library (not served by any registry): string checks.
package com.yljt.platform.utils;

import android.text.TextUtils;

public class StringOperationUtil {
    public static boolean IsNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }
}
