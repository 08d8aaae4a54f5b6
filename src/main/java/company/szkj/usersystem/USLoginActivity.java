/*
 * Login and sign-up screen backed by Bmob. Both buttons share one handler, which rejects an empty
 * account or password. Sign-up creates a LoginUser with a random nickname and, on success, runs
 * the same login path. A successful login stores the current user in the application, saves the
 * account, password and auto-login flag in preferences, and closes the screen.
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
import company.szkj.musiccut.user.NameData;

/**
 * 账号登录与注册
 */
public class USLoginActivity extends ABaseActivity {

    @ViewInject(R.id.etLoginAccount)
    public EditText etLoginAccount;
    @ViewInject(R.id.etLoginPassword)
    public EditText etLoginPassword;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_login);
        initHeaderView();

        enableBack();
        setTitle("账号登录");
    }

    @OnClick({R.id.btLogin, R.id.btRegister})
    private void onClick(View v) {
        // Both values are trimmed, so leading or trailing spaces in a password are dropped for
        // sign-up and login alike.
        final String account = etLoginAccount.getText().toString().trim();
        final String password = etLoginPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            AlertUtil.showLong(mActivity, "账号和密码都不能为空哦！");
            return;
        }

        if (v.getId() == R.id.btLogin) {
            login(account, password);
        } else {
            LoginUser newUser = new LoginUser();
            // The username sent to Bmob is LOGIN_ACCOUNT_KEY prefixed to the typed account;
            // login() adds the same prefix, so the two must stay in step.
            newUser.setUsername(UserSystemUtils.LOGIN_ACCOUNT_KEY + account);
            newUser.setPassword(password);
            newUser.nickName = NameData.getInstance().getRandomName();
            newUser.signUp(new SaveListener<LoginUser>() {
                @Override
                public void done(LoginUser user, BmobException e) {
                    if (e == null) {
                        login(account, password);
                    } else {
                        AlertUtil.showLong(mActivity, "注册失败：" + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 与自动登录相同的方式登录，成功后保存账号供下次自动登录
     */
    private void login(final String account, final String password) {
        LoginUser loginUser = new LoginUser();
        loginUser.setUsername(UserSystemUtils.LOGIN_ACCOUNT_KEY + account);
        loginUser.setPassword(password);
        loginUser.login(new SaveListener<LoginUser>() {
            @Override
            public void done(LoginUser user, BmobException e) {
                if (e == null) {
                    // The application's user is read back from Bmob's cached current user rather
                    // than taken from the callback argument.
                    ApplicationLL.instance.setLoginUser(LoginUser.getCurrentUser(LoginUser.class));
                    // The unprefixed account is saved, matching what login() receives.
                    spUtils.putString(UserSystemUtils.LOGIN_ACCOUNT, account);
                    spUtils.putString(UserSystemUtils.LOGIN_PASSWORD, password);
                    spUtils.putBoolean(UserSystemUtils.IS_AUTO_LOGIN, true);
                    AlertUtil.showLong(mActivity, "登录成功！");
                    finish();
                } else {
                    // Any error, network failures included, shows the same wrong-credentials
                    // message.
                    AlertUtil.showLong(mActivity, "登录失败，请检查账号密码是否正确！");
                }
            }
        });
    }
}
