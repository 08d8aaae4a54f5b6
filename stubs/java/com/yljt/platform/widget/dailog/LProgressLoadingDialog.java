// Stand-in for the com.yljt.platform library (not served by any registry): one shared loading dialog with a message.
package com.yljt.platform.widget.dailog;

import android.app.ProgressDialog;
import android.content.Context;

public class LProgressLoadingDialog {
    private static ProgressDialog dialog;

    public static void initProgressLoadingDialog(Context context, String msg) {
        closeDialog();
        dialog = ProgressDialog.show(context, null, msg, true, false);
    }

    public static void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
