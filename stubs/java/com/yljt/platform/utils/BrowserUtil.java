// Stand-in for the com.yljt.platform library (not served by any registry): opens a web address or a QQ chat / group.
package com.yljt.platform.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserUtil {

    public static void linkToWebSite(Context context, String url) {
        view(context, url, "没有可以打开网页的应用");
    }

    public static void jumpToQQ(Context context, String qq) {
        view(context, "mqqwpa://im/chat?chat_type=wpa&uin=" + qq, "请先安装QQ");
    }

    public static void jumpToQQGroup(Context context, String key) {
        view(context, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key, "请先安装QQ");
    }

    private static void view(Context context, String uri, String missing) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            AlertUtil.showLong(context, missing);
        }
    }
}
