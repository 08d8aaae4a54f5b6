// Stand-in for the com.yljt.platform library (not served by any registry): the system share sheet for a file.
package com.yljt.platform.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppUtils {

    /** Shares the file through the app's FileProvider (the authority its manifest declares). */
    public static void shareBySystem(Activity activity, String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "company.szkj.gifmaker.fileprovider", new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
