// Stand-in for the com.yljt.platform library (not served by any registry): opens the app's page in the store.
package com.yljt.platform.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.yljt.platform.common.OnSuccessListener;

public class AppInstallationUtil {

    public static void pingjiaMyApp(Activity activity) {
        pingjiaMyApp(activity, null);
    }

    /** success when a store app took the market:// page, failed when none could. */
    public static void pingjiaMyApp(Activity activity, OnSuccessListener listener) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.failed("没有找到应用市场");
            }
            return;
        }
        if (listener != null) {
            listener.success(activity.getPackageName());
        }
    }
}
