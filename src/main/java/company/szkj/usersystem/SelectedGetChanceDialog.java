/*
 * Shows a dialog with up to two choices and reports which button was pressed. Callers set the
 * listener and then call showDialog with a message and a type. The type decides whether one or two
 * buttons appear, and a tap passes 0 or 1 to the listener before the dialog closes.
 */
package company.szkj.usersystem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yljt.platform.widget.dailog.BaseDialog;

import company.szkj.musiccut.R;

public class SelectedGetChanceDialog extends BaseDialog {

    public OnSelectedMode onSelectedMode;

    public interface OnSelectedMode {
        void setMode(int mode);
    }

    public void setOnSelectedMode(OnSelectedMode onSelectedMode) {
        this.onSelectedMode = onSelectedMode;
    }

    private String content;
    private int mType;

    /**
     * Stores the message and type before the dialog is built, since showDialog(Context) reads both
     * fields.
     */
    public void showDialog(final Context mContext, String msg, int isType) {
        this.content = msg;
        this.mType = isType;
        showDialog(mContext);
    }

    @Override
    public void showDialog(final Context mContext) {
        init(mContext, R.layout.activity_free_get_chance_select_dialog);
        Button btnSubmit0 = alertDialog.findViewById(R.id.btnSubmit0);
        Button btnSubmit1 = alertDialog.findViewById(R.id.btnSubmit1);
        TextView title = alertDialog.findViewById(R.id.dialog_title);
        TextView contentView = alertDialog.findViewById(R.id.dialog_content);

        // An empty or null message keeps the layout's own text.
        if (!TextUtils.isEmpty(content))
            contentView.setText(content);

        // Type 0 shows only the first button; any other value, say 1 or 2, shows both.
        if (mType == 0) {
            btnSubmit0.setVisibility(View.VISIBLE);
            btnSubmit1.setVisibility(View.GONE);
        } else {
            btnSubmit0.setVisibility(View.VISIBLE);
            btnSubmit1.setVisibility(View.VISIBLE);
        }

        // Both listeners run the same check on which button was tapped: the first reports mode 0,
        // the second mode 1, and either one closes the dialog even when no listener is set.
        btnSubmit0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == btnSubmit0) {
                    if (onSelectedMode != null) {
                        onSelectedMode.setMode(0);
                    }
                    closeLDialog();
                } else if (v == btnSubmit1) {
                    if (onSelectedMode != null) {
                        onSelectedMode.setMode(1);
                    }
                    closeLDialog();
                }
            }
        });

        btnSubmit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == btnSubmit0) {
                    if (onSelectedMode != null) {
                        onSelectedMode.setMode(0);
                    }
                    closeLDialog();
                } else if (v == btnSubmit1) {
                    if (onSelectedMode != null) {
                        onSelectedMode.setMode(1);
                    }
                    closeLDialog();
                }
            }
        });

        showDialog();
    }
}
