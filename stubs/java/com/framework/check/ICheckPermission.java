// Stand-in for the com.framework library (not served by any registry): the storage permission check.
package com.framework.check;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.framework.callback.OnLoadDataListener;

public class ICheckPermission {
    private static final ICheckPermission INSTANCE = new ICheckPermission();
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static ICheckPermission Ins() {
        return INSTANCE;
    }

    /** loadSuccess() when storage may be read and written, else asks the user for it. */
    public void checkStorage(Activity activity, OnLoadDataListener listener) {
        for (String permission : STORAGE) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, STORAGE, 1);
                return;
            }
        }
        listener.loadSuccess();
    }
}
