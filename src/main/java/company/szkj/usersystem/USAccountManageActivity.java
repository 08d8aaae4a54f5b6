/*
 * Shows the signed-in account and lets the user delete it. addViewIntoContent fills the account
 * fields from the application's login user. A tap on the delete entry may first raise an extra
 * warning for paying VIP users. deleteAccountOut then asks for final confirmation and deletes the
 * user record on the backend; on success it closes this screen and asks for a new login.
 */
package company.szkj.usersystem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.yljt.platform.utils.AlertUtil;
import com.yljt.platform.view.OnClick;
import com.yljt.platform.view.ViewInject;
import com.yljt.platform.widget.dailog.LDialog;

import company.szkj.core.ABaseActivity;
import company.szkj.musiccut.ApplicationLL;
import company.szkj.musiccut.R;

/**
 * 账号注销管理
 */
public class USAccountManageActivity extends ABaseActivity {

    @ViewInject(R.id.tvAccountNumber)
    public TextView tvAccountNumber;
    @ViewInject(R.id.tvAccountTime)
    public TextView tvAccountTime;
    @ViewInject(R.id.ivAccountVip)
    public ImageView ivAccountVip;
    @ViewInject(R.id.tvAccountNickName)
    public TextView tvAccountNickName;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_account_manage);
        initHeaderView();

        enableBack();
        setTitleBg(resources.getColor(com.yljt.platform.R.color.theme_color));
        setTitle("账号注销");

        LoginUser loginUser = ApplicationLL.instance.getLoginUser();

        // Nothing is filled in when no user is logged in, so the layout's defaults stay.
        if (loginUser != null) {
            tvAccountNumber.setText("" + loginUser.getUsername());
            // Usernames longer than 18 characters are replaced by a QQ-authorised login label: a
            // 19-character name shows the label, while an 18-character one shows itself.
            if (loginUser.getUsername().length() > 18)
                tvAccountNumber.setText("QQ授权登录");
            // The string concatenation turns the creation time and the nickname into text, and
            // prints null if either is missing.
            tvAccountTime.setText("" + loginUser.getCreatedAt());
            tvAccountNickName.setText("" + loginUser.getNickName());
            if (loginUser.isVip) {
                ivAccountVip.setImageResource(R.drawable.icon_vip);
            } else {
                ivAccountVip.setImageResource(R.drawable.icon_vip_no);
            }
        }
    }

    @OnClick({R.id.tvAccountOut})
    private void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tvAccountOut:
                LoginUser loginUser = ApplicationLL.instance.getLoginUser();

                if (loginUser != null) {
                    if (loginUser.isVip) {
                        // Only a VIP who has spent more than 1.0 gets the extra warning; a VIP at
                        // exactly 1.0, or any non-VIP, goes straight to the final confirmation.
                        if (loginUser.spentMoney > 1.0) {
                            LDialog.openMessageDialog("你是尊贵的VIP用户，您确定要注销账号吗（账号被注销后将无法使用，请考虑清楚确定后再做选择）！", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.cancleView:
                                            LDialog.closeLDialog();
                                            break;
                                        // Confirming the warning still leads to the second
                                        // confirmation in deleteAccountOut, so a paying VIP
                                        // confirms twice.
                                        case R.id.okView:
                                            LDialog.closeLDialog();

                                            deleteAccountOut();
                                            break;
                                    }
                                }
                            }, mActivity);
                        } else {
                            deleteAccountOut();
                        }
                    } else {
                        deleteAccountOut();
                    }
                } else {
                    // Without a cached user there is nothing to delete, so only an alert is shown.
                    AlertUtil.showDialogAlert(mActivity, "账号信息有误，请稍后再试!");
                }
                break;
            default:
                break;
        }
    }

    private void deleteAccountOut() {

        new XPopup.Builder(mActivity)
                .asConfirm("温馨提示", "确定要注销删除这个账号吗（注销后你的账号将不复存在，不能登录使用了哦）？",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The user is read again at confirm time; if it is gone by then,
                                // nothing is deleted and no message is shown.
                                LoginUser loginUser = ApplicationLL.instance.getLoginUser();
                                if (loginUser != null) {
                                    loginUser.delete(loginUser.getObjectId(), new UpdateListener() {
                                        @Override
                                        public void done(BmobException e) {
                                            // A refused delete leaves the account, and the user,
                                            // where they are.
                                            if (e != null) {
                                                AlertUtil.showDialogAlert(mActivity, "注销失败，请稍后再试!");
                                                return;
                                            }
                                            // Only the OK button acts here: it closes the dialog,
                                            // finishes this activity, then calls needLoginAgain
                                            // with it.
                                            LDialog.openMessageDialogNotDismiss("注销成功，你的账号相关数据已清除！", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (v.getId() == R.id.okView) {
                                                        LDialog.closeLDialog();

                                                        finish();

                                                        userSystemUtils.needLoginAgain(mActivity);
                                                    }
                                                }
                                            }, mActivity);
                                        }
                                    });
                                }
                            }
                        })
                .show();
    }
}
