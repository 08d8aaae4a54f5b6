/*
 * Start-up screen for the user agreement and privacy policy. Agreement is remembered as isCanShow
 * = 1 in preferences; once that is stored, the screen forwards straight to MainActivity without
 * building its layout. Both agree and disagree record isFirstShow and leave through next().
 * openWeb is shared with the settings screen to show either document in a WebActivity.
 */
package company.szkj.usersystem;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yljt.platform.common.WebActivity;
import com.yljt.platform.view.OnClick;

import company.szkj.core.ABaseActivity;
import company.szkj.musiccut.MainActivity;
import company.szkj.musiccut.R;

/**
 * 启动页：用户协议与隐私政策
 */
public class USFirstAlertActivity extends ABaseActivity {

    @Override
    public void addViewIntoContent() {
        //已同意过，直接进入首页
        if (spUtils.getInt("isCanShow", 0) == 1) {
            goActivity(MainActivity.class);
            finish();
            // Returning skips addView, so no layout or header is built for an activity that is
            // already finishing.
            return;
        }
        addView(R.layout.us_activity_first_alert);
        initHeaderView();

        setTitle("用户协议和隐私政策");
    }

    @OnClick({R.id.tvFirstUserAgreement, R.id.tvFirstPrivacy, R.id.btFirstAgree, R.id.btFirstDisagree})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFirstUserAgreement:
                openWeb(mActivity, UserSystemUtils.APP_USER_URL, "用户协议");
                break;
            case R.id.tvFirstPrivacy:
                openWeb(mActivity, UserSystemUtils.APP_PRIVACY_URL, "隐私政策");
                break;
            case R.id.btFirstAgree:
                spUtils.putInt("isCanShow", 1);
                spUtils.putBoolean("isFirstShow", false);
                next();
                break;
            case R.id.btFirstDisagree:
                // Disagreeing stores isFirstShow as true but leaves isCanShow untouched, so when
                // it is still 0 this screen shows again at the next start.
                spUtils.putBoolean("isFirstShow", true);
                next();
                break;
        }
    }

    /**
     * 作为启动页时进入首页，从提示框重新打开时只关闭自己
     */
    private void next() {
        if (isTaskRoot()) {
            goActivity(MainActivity.class);
        }
        finish();
    }

    static void openWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
