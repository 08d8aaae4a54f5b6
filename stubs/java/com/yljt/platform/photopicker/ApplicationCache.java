// Stand-in for the com.yljt.platform library (not served by any registry): the folder for the app's output files.
package com.yljt.platform.photopicker;

import android.os.Environment;

import java.io.File;

public class ApplicationCache {

    /** External storage's MusicCut folder, created when missing; the path ends with "/". */
    public static String getAppCachePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "MusicCut");
        dir.mkdirs();
        return dir.getPath() + "/";
    }
}
