/*
 * Gives the user a way to change app permissions: both entries open the system page for this app's
 * details, where permissions are granted or revoked.
 */
package company.szkj.usersystem;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.yljt.platform.view.OnClick;
import com.yljt.platform.view.ViewInject;

import company.szkj.core.ABaseActivity;
import company.szkj.musiccut.R;

/**
 * 应用授权管理
 */
public class USAuthorityManageActivity extends ABaseActivity {
    @ViewInject(R.id.goSetWrite)
    public TextView goSetWrite;
    @ViewInject(R.id.goSetCamera)
    public TextView goSetCamera;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_authority_manage);
        initHeaderView();

        enableBack();
        setTitle("应用授权管理");
    }

    @OnClick({R.id.goSetWrite, R.id.goSetCamera})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.goSetWrite:
            case R.id.goSetCamera:
                // Both entries lead to the same settings page, started with request code 123; the
                // returned flag is not read here.
                openApplicationSettings(123);
            default:
                break;
        }
    }

    /**
     * Builds an app-details intent for this package. Any throwable from building or starting it,
     * such as no activity being able to handle it, yields false.
     */
    public boolean openApplicationSettings(int requestCode) {
        try {
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                    .parse("package:" + mActivity.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            mActivity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
