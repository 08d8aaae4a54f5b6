/*
 * Feedback screen that collects a trimmed message and an optional contact text and saves them to
 * Bmob as a FeedBackInfo record. The submit handler refuses an empty message and then saves
 * asynchronously. The screen closes only when the save reports no error; otherwise the error text
 * is shown and the screen stays open for another try.
 */
package company.szkj.usersystem;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.yljt.platform.utils.AlertUtil;
import com.yljt.platform.view.OnClick;
import com.yljt.platform.view.ViewInject;

import company.szkj.core.ABaseActivity;
import company.szkj.musiccut.ApplicationLL;
import company.szkj.musiccut.R;
import company.szkj.musiccut.user.FeedBackInfo;

/**
 * 意见反馈
 */
public class USFeedBackActivity extends ABaseActivity {

    @ViewInject(R.id.etFeedbackContent)
    public EditText etFeedbackContent;
    @ViewInject(R.id.etFeedbackContact)
    public EditText etFeedbackContact;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_feedback);
        initHeaderView();

        enableBack();
        setTitle("意见反馈");
    }

    @OnClick({R.id.btFeedbackSubmit})
    private void onClick(View v) {
        // Trimming means whitespace-only input counts as empty and is rejected.
        String content = etFeedbackContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AlertUtil.showLong(mActivity, "请输入反馈内容！");
            return;
        }

        FeedBackInfo feedBackInfo = new FeedBackInfo();
        feedBackInfo.content = content;
        feedBackInfo.contact = etFeedbackContact.getText().toString().trim();
        // The imei field receives the logged-in user's object id, so a login user must already be
        // set in the application before submitting.
        feedBackInfo.imei = ApplicationLL.instance.getLoginUser().getObjectId();
        feedBackInfo.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                if (e == null) {
                    AlertUtil.showLong(mActivity, "提交成功，感谢您的反馈！");
                    finish();
                } else {
                    AlertUtil.showLong(mActivity, "提交失败：" + e.getMessage());
                }
            }
        });
    }
}
