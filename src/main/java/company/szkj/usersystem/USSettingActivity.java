/*
 * Settings screen whose rows open account and permission management, show the agreement or privacy
 * policy through USFirstAlertActivity.openWeb, or log out.
 */
package company.szkj.usersystem;

import android.view.View;

import com.yljt.platform.view.OnClick;

import company.szkj.core.ABaseActivity;
import company.szkj.musiccut.R;

/**
 * 用户设置
 */
public class USSettingActivity extends ABaseActivity {

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_setting);
        initHeaderView();

        enableBack();
        setTitle("设置");
    }

    @OnClick({R.id.tvSetAccount, R.id.tvSetAuthority, R.id.tvSetUserAgreement, R.id.tvSetPrivacy, R.id.tvSetLogout})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSetAccount:
                goActivity(USAccountManageActivity.class);
                break;
            case R.id.tvSetAuthority:
                goActivity(USAuthorityManageActivity.class);
                break;
            case R.id.tvSetUserAgreement:
                // openWeb is a package-visible static method, which lets this screen reuse it
                // without its own copy.
                USFirstAlertActivity.openWeb(mActivity, UserSystemUtils.APP_USER_URL, "用户协议");
                break;
            case R.id.tvSetPrivacy:
                USFirstAlertActivity.openWeb(mActivity, UserSystemUtils.APP_PRIVACY_URL, "隐私政策");
                break;
            case R.id.tvSetLogout:
                // Logout hands this activity to userSystemUtils.needLoginAgain and then finishes
                // the settings screen, so it does not stay on the back stack after logging out.
                userSystemUtils.needLoginAgain(mActivity);
                finish();
                break;
        }
    }
}
