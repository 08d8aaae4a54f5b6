/*
 * Fetches this app's ConfigInfo record from Bmob and stores it in ApplicationLL. It copies the ad
 * and feature-ban flags into SystemConst. If the record's version is newer than the installed one,
 * it offers an update dialog. isNewer and toNumber compare version strings part by part as
 * numbers, and the update button opens the download URL in a browser.
 */
package company.szkj.usersystem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.yljt.platform.utils.BrowserUtil;
import com.yljt.platform.utils.PkgUtil;
import com.yljt.platform.widget.dailog.LDialog;

import company.szkj.musiccut.ApplicationLL;
import company.szkj.musiccut.R;
import company.szkj.musiccut.entity.ConfigInfo;
import company.szkj.musiccut.user.SystemConst;

import java.util.List;

/**
 * 读取配置，检查新版本
 */
public class AppUpdateDialog {

    public static void checkThisAppVersion(final Activity activity) {
        BmobQuery<ConfigInfo> query = new BmobQuery<>();
        // Only a record whose configVersion equals the two constants joined together matches, and
        // the first result is used.
        query.addWhereEqualTo("configVersion", SystemConst.CONFIG_VERSION + SystemConst.CONFIG_VERSION_USER_FLAG);
        query.findObjects(new FindListener<ConfigInfo>() {
            @Override
            public void done(List<ConfigInfo> list, BmobException e) {
                // On an error or no match nothing changes, so the previous config and flags stay
                // in effect.
                if (e != null || list == null || list.isEmpty()) {
                    return;
                }
                final ConfigInfo configInfo = list.get(0);
                ApplicationLL.instance.configInfo = configInfo;
                SystemConst.adIsOpen = configInfo.adIsOpen;
                SystemConst.isForBidUse = configInfo.isForBidUse;

                // The query answers asynchronously, so the activity may already be finishing; in
                // that case no dialog is shown.
                if (activity.isFinishing() || !isNewer(configInfo.versionName, PkgUtil.getAppVersionName(activity))) {
                    return;
                }
                LDialog.openMessageDialog("立即更新", "以后再说", "发现新版本",
                        "新版本" + configInfo.versionName + "已发布，快去下载更新吧！", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LDialog.closeLDialog();
                                // Both buttons close the dialog, and only okView opens the link.
                                if (v.getId() == R.id.okView) {
                                    BrowserUtil.linkToWebSite(activity, configInfo.downloadUrl);
                                }
                            }
                        }, activity);
            }
        });
    }

    /**
     * 按点分的数字逐段比较，如 1.10.0 新于 1.9.2
     */
    private static boolean isNewer(String latest, String current) {
        // An empty version on either side never counts as newer.
        if (TextUtils.isEmpty(latest) || TextUtils.isEmpty(current)) {
            return false;
        }
        String[] a = latest.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as 0, so 2.0 and 2.0.0 compare equal and the result is false.
            long x = i < a.length ? toNumber(a[i]) : 0;
            long y = i < b.length ? toNumber(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static long toNumber(String part) {
        // Non-digits are dropped and an all-letter part becomes 0: "2b" reads as 2 and "rc" as 0.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
