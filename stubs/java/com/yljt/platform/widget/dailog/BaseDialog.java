// Stand-in for the com.yljt.platform library (not served by any registry): a dialog built from a layout by a subclass.
package com.yljt.platform.widget.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public abstract class BaseDialog {
    protected Dialog alertDialog;

    /** Builds the dialog and sets the layout, so alertDialog.findViewById works before showDialog(). */
    protected void init(Context context, int layoutId) {
        alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(layoutId);
    }

    public abstract void showDialog(Context context);

    public void showDialog() {
        alertDialog.show();
    }

    public void closeLDialog() {
        alertDialog.dismiss();
    }
}
