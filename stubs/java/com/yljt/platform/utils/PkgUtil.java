// Stand-in for the com.yljt.platform library (not served by any registry): the app's version name.
package com.yljt.platform.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PkgUtil {
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
