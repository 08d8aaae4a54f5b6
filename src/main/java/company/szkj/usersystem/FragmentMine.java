/*
 * Shows the signed-in user's profile page and lets them change their nickname. refreshUserInfo
 * reads the login user from the application object and fills in the name, the counts, the VIP
 * badge and the expiry line; lazy loading and pull-to-refresh both run it. Taps other than the
 * settings entries must first pass a login check before doAfterLogin routes them. A rename goes
 * from updateName to checkUserName, which queries the backend for the name and posts the result to
 * mainHandler, which then saves the new name to the cloud. loginUser is the shared state these
 * steps read and write.
 */
package company.szkj.usersystem;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.yljt.platform.utils.AlertUtil;
import com.yljt.platform.utils.LogUtil;
import com.yljt.platform.utils.StringOperationUtil;
import com.yljt.platform.view.OnClick;
import com.yljt.platform.view.ViewInject;
import com.yljt.platform.widget.dailog.LDialog;

import company.szkj.core.ABaseFragment;
import company.szkj.core.GlideUtils;
import company.szkj.musiccut.ApplicationLL;
import company.szkj.musiccut.R;
import company.szkj.musiccut.user.SystemConst;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class FragmentMine extends ABaseFragment {

    @ViewInject(R.id.me_ptr_layout)
    private PtrClassicFrameLayout ptrLayout;
    @ViewInject(R.id.me_scroll_view)
    private ScrollView mScrollView;
    @ViewInject(R.id.mine_click_to_edit_imageview)
    private ImageView mine_click_to_edit_imageview;
    @ViewInject(R.id.mine_user_name)
    private TextView mine_user_name;
    @ViewInject(R.id.mine_user_vip)
    private ImageView mine_user_vip;
    @ViewInject(R.id.mine_login_count)
    private TextView mine_login_count;
    @ViewInject(R.id.mine_use_count)
    private TextView mine_use_count;
    @ViewInject(R.id.llUSLoginArea)
    private LinearLayout llUSLoginArea;
    @ViewInject(R.id.llVipUpdate)
    private LinearLayout llVipUpdate;
    @ViewInject(R.id.tvVipDue)
    private TextView tvVipDue;
    @ViewInject(R.id.tv_mine_nickname)
    private TextView tv_mine_nickname;
    @ViewInject(R.id.mine_user_level)
    private TextView mine_user_level;

    public UserSystemUtils userSystemUtils;

    @Override
    public int getContentView() {
        return R.layout.fragment_mine_view;
    }

    @Override
    public void initContentView(View view) {
        super.initContentView(view);
        // Built before initWidget registers the refresh handler, because a pull refresh calls
        // refreshUserInfo, which uses it.
        userSystemUtils = new UserSystemUtils();
        initWidget(view);
    }

    @Override
    public void lazyLoadData() {
        super.lazyLoadData();
        refreshUserInfo();
    }

    private void initWidget(View mainView) {
        initHeaderView(mainView);
        setTitle("个人中心");
        setRightTitle("设置");
        setTitleBg(resources.getColor(com.yljt.platform.R.color.theme_color));
        enableBack();

        ptrLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshUserInfo();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the scroll view is at its top, so pulling
                // inside scrolled content scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }
        });
    }

    /**
     * Set only when the user taps OK on the expiry dialog; while it is false, every refresh that
     * hears the membership has expired opens that dialog again.
     */
    private boolean isShowTip = false;
    /**
     * Cached copy of the application's login user, set by refreshUserInfo and later read by the
     * rename path, so a rename before the first refresh finds it null and stops in mainHandler.
     */
    private LoginUser loginUser;

    // 刷新用户信息
    public void refreshUserInfo() {
        // Read again on each call, so a login or logout done elsewhere appears on the next lazy
        // load or pull refresh.
        loginUser = ApplicationLL.instance.getLoginUser();
        if (loginUser != null) {// 如果当前用户已经登录了
            // A logged-in user has the login prompt hidden; the else branch shows it and hides the
            // upgrade area.
            llUSLoginArea.setVisibility(View.GONE);

            GlideUtils.LoadCircleImage(mActivity, R.drawable.logo_head, mine_click_to_edit_imageview, android.R.attr.width);
            // An empty nickname leaves whatever text the name view already shows.
            if (!TextUtils.isEmpty(loginUser.nickName)) {
                if (mine_user_name != null) {
                    mine_user_name.setText("" + loginUser.nickName);
                }
            }
            if (mine_login_count != null) {
                mine_login_count.setText("" + loginUser.useCounts);
            }

            if (mine_use_count != null) {
                // Three cases decide the remaining-uses text: when the old VIP mode is on and the
                // user is VIP it reads unlimited, a non-VIP always reads 0, and a VIP under the
                // newer mode sees getVipLimitCount(). For example, a VIP with checkIsOpenVipOld()
                // false falls to the last branch.
                if (userSystemUtils.checkIsOpenVipOld() && userSystemUtils.checkIsVip()) {
                    mine_use_count.setText("无限制");
                } else if (!userSystemUtils.checkIsVip()) {
                    mine_use_count.setText("0");
                } else {
                    mine_use_count.setText("" + userSystemUtils.getVipLimitCount());
                }
            }

            // The badge and upgrade area follow the cached isVip flag, while the expiry line below
            // waits on the separate status query.
            if (loginUser.isVip) {// 会员
                llVipUpdate.setVisibility(View.GONE);
                mine_user_vip.setImageResource(R.drawable.icon_vip);
            } else {
                llVipUpdate.setVisibility(View.VISIBLE);
                mine_user_vip.setImageResource(R.drawable.icon_vip_no);
            }

            // Hidden first so a date left over from an earlier refresh is not shown when no
            // callback fires; each listener method sets its own text and makes the line visible
            // again.
            tvVipDue.setVisibility(View.GONE);
            userSystemUtils.queryVipStatus(new UserSystemUtils.OnQueryVipListener() {
                @Override
                public void onVipNormal(String endTimes) {
                    tvVipDue.setText(endTimes + "到期");
                    tvVipDue.setVisibility(View.VISIBLE);

                }

                @Override
                public void onVipNotNormal() {
                    tvVipDue.setText("客服手动调整用户");
                    tvVipDue.setVisibility(View.VISIBLE);
                }

                @Override
                public void onVipDueSoon(String endTimes) {
                    // Same text as a normal membership, plus a long toast each time this case is
                    // reported.
                    tvVipDue.setText(endTimes + "到期");
                    tvVipDue.setVisibility(View.VISIBLE);
                    AlertUtil.showLong(mActivity, "会员快要到期了，为了不影响您的使用请尽快续费!");
                }

                @Override
                public void onVipDue(String endTimes) {
                    // 要提示过期信息
                    tvVipDue.setText("已于" + endTimes + "到期，尽快续费");
                    tvVipDue.setVisibility(View.VISIBLE);

                    if (!isShowTip) {
                        // Only the OK button acts: it records the tip as shown, closes the dialog
                        // and opens the VIP page; any other button leaves isShowTip false.
                        LDialog.openMessageDialog(null, "会员已到期，为了不影响您的使用请尽快续费!", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.okView) {
                                    isShowTip = true;
                                    LDialog.closeLDialog();
                                    goActivity(AVipActivity.class);
                                }
                            }
                        }, mActivity);
                    }
                }
            });
        } else {
            llUSLoginArea.setVisibility(View.VISIBLE);
            llVipUpdate.setVisibility(View.GONE);
        }
        // With ads off every user has the VIP features, so the upgrade area is hidden whatever
        // the branches above chose.
        if (!SystemConst.adIsOpen) {
            llVipUpdate.setVisibility(View.GONE);
        }
        // Ends the pull-to-refresh animation as soon as the views are set, without waiting for the
        // VIP status callbacks.
        ptrLayout.refreshComplete();
    }

    private void updateName() {
        // Prompts for a new nickname; accepted text goes to checkUserName, which decides whether
        // the name is still free.
        LDialog.openInPutMessageDialog(resources.getString(R.string.mine_nickname_tip), new LDialog.OnInputListener() {
            @Override
            public void setDialogContent(String contentString) {
                if (StringOperationUtil.IsNotEmpty(contentString)) {
                    // Names over 30 characters are refused with a toast: a 31-character entry
                    // stops here, while exactly 30 goes on to the uniqueness check.
                    if (contentString.length() > 30) {
                        AlertUtil.showLong(mActivity, mActivity.getResources().getString(R.string.mine_nickname_max_tip));
                        return;
                    } else {
                        checkUserName(contentString);
                    }

                } else {
                    // Empty input changes nothing and only redraws the cached nickname.
                    if (loginUser != null) {
                        mine_user_name.setText("" + loginUser.nickName);
                    }

                }
            }

            @Override
            public void setDissmiss() {

            }
        }, mActivity);
    }

    private void checkUserName(final String name) {
        // Looks for any user whose nickName equals the requested name. The outcome is posted to
        // mainHandler as what 0 for taken and 1 for free, with the name in obj.
        BmobQuery<LoginUser> query = new BmobQuery<>();
        query.addWhereEqualTo("nickName", name);
        query.findObjects(new FindListener<LoginUser>() {
            @Override
            public void done(List<LoginUser> object, BmobException e) {

                Message mMessage = new Message();
                mMessage.obj = name;
                if (e == null) {
                    LogUtil.i("MusicGet", "查询成功：共" + object.size() + "条数据。");

                    if (object != null && object.size() > 0) {
                        mMessage.what = 0;
                    } else {
                        mMessage.what = 1;
                    }
                } else {
                    LogUtil.i("MusicGet", "失败：" + e.getMessage() + "," + e.getErrorCode());
                    // A query error is also sent as 1, so the rename goes ahead as though the name
                    // were free.
                    mMessage.what = 1;
                }
                mainHandler.sendMessage(mMessage);
            }
        });
    }

    /**
     * Created at field initialization with no Looper argument, so it binds to the Looper of the
     * thread that constructs the fragment, and the query result is handled there.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg == null) {
                return;
            }

            if (msg.what == 0) {// 昵称已被占用
                AlertUtil.showLong(mActivity, mActivity.getResources().getString(R.string.mine_nickname_has));

            } else if (msg.what == 1) {// 这里更新本地用户相关信息，且更新云端数据
                if (loginUser == null) {
                    return;
                }

                // The cached user is changed locally before the cloud save, so it keeps the new
                // name even when the update reports an error.
                loginUser.setNickName(msg.obj.toString());

                // Saves the changed fields under the user's objectId; the name view shows the new
                // nickname only on success.
                loginUser.update(loginUser.getObjectId(), new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        if (e == null) {
                            mine_user_name.setText("" + loginUser.nickName);
                            AlertUtil.showLong(mActivity, mActivity.getResources().getString(R.string.update_success));
                        } else {
                            AlertUtil.showLong(mActivity, mActivity.getResources().getString(R.string.update_failed));
                        }
                    }
                });
            }
        }
    };


    @OnClick({R.id.mine_click_to_edit_imageview, R.id.tv_mine_nickname, R.id.mine_user_vip, R.id.tvVipDue,
            R.id.llVipUpdate, R.id.mine_user_name, R.id.llUSLoginArea, R.id.tv_feedback, R.id.tvSetting, R.id.tvRight})
    private void onClick(View view) {
        // The settings entries work without a login; every other bound view must first pass
        // checkUserLoginStatus, which is given the activity.
        if (view.getId() == R.id.tvRight || view.getId() == R.id.tvSetting) {
            goActivity(USSettingActivity.class);
        } else {
            if (userSystemUtils.checkUserLoginStatus(mActivity)) {// 做这一步判断是为了防止当前用户处于未登录状态而强制登录
                doAfterLogin(view);
            }
        }
    }

    private void doAfterLogin(View view) {
        // Ids with no case here, such as the avatar, the name text and the login area, do nothing
        // further after the login check.
        switch (view.getId()) {
            case R.id.tv_mine_nickname:
                // With isForBidUse set, renaming is blocked and an alert is shown instead.
                if (SystemConst.isForBidUse) {
                    AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
                } else {
                    updateName();
                }
                break;
            case R.id.llVipUpdate:
            case R.id.mine_user_vip:
            case R.id.tvVipDue:
                // The VIP page opens only while ads are on, in line with refreshUserInfo hiding
                // the upgrade area when they are off.
                if (SystemConst.adIsOpen) {
                    goActivity(AVipActivity.class);
                }
                break;
            case R.id.tv_feedback:
                goActivity(USFeedBackActivity.class);
                break;
        }
    }
}
