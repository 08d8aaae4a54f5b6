// Stand-in for the com.yljt.platform library (not served by any registry): one shared message / input dialog.
package com.yljt.platform.widget.dailog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.yljt.platform.R;

/**
 * The buttons are R.id.okView and R.id.cancleView; the listener gets the clicked one. A button
 * closes the dialog before the listener runs, except in openMessageDialogNotDismiss, which only
 * closeLDialog() closes (back and outside taps do not).
 */
public class LDialog {
    private static Dialog dialog;

    public interface OnInputListener {
        void setDialogContent(String content);

        void setDissmiss();
    }

    /** showCancel false leaves only the ok button. */
    public static void openMessageDialog(boolean showCancel, String ok, String title, String msg, View.OnClickListener listener, Context context) {
        open(context, title, msg, ok, showCancel ? "取消" : null, true, listener);
    }

    public static void openMessageDialog(String ok, String cancel, String title, String msg, View.OnClickListener listener, Context context) {
        open(context, title, msg, ok, cancel, true, listener);
    }

    /** A null title hides the title line. */
    public static void openMessageDialog(String title, String msg, View.OnClickListener listener, Context context) {
        open(context, title, msg, "确定", "取消", true, listener);
    }

    public static void openMessageDialog(String msg, View.OnClickListener listener, Context context) {
        openMessageDialog(null, msg, listener, context);
    }

    public static void openMessageDialogNotDismiss(String msg, View.OnClickListener listener, Context context) {
        open(context, null, msg, "确定", null, false, listener);
    }

    /** An input line with the hint: ok hands its text to setDialogContent, cancel calls setDissmiss. */
    public static void openInPutMessageDialog(String hint, final OnInputListener listener, Context context) {
        final EditText input = open(context, null, null, "确定", "取消", true, v -> {
            if (v.getId() == R.id.okView) {
                listener.setDialogContent(((EditText) v.getRootView().findViewById(R.id.dialog_input)).getText().toString());
            } else {
                listener.setDissmiss();
            }
        }).findViewById(R.id.dialog_input);
        input.setHint(hint);
        input.setVisibility(View.VISIBLE);
    }

    public static void closeLDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private static Dialog open(Context context, String title, String msg, String ok, String cancel, final boolean dismissible, final View.OnClickListener listener) {
        closeLDialog();
        final Dialog d = dialog = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.platform_dialog_message);
        d.setCancelable(dismissible);
        View.OnClickListener click = v -> {
            if (dismissible) {
                d.dismiss();
            }
            listener.onClick(v);
        };
        text(d, R.id.dialog_title, title);
        text(d, R.id.dialog_content, msg);
        text(d, R.id.okView, ok).setOnClickListener(click);
        text(d, R.id.cancleView, cancel).setOnClickListener(click);
        d.show();
        return d;
    }

    /** Sets the text; an empty one hides the view. */
    private static TextView text(Dialog d, int id, String s) {
        TextView view = d.findViewById(id);
        view.setText(s);
        view.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        return view;
    }
}
