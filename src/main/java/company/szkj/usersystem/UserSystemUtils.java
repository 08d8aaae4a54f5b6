/*
 * Manages the application's cached logged-in user. It changes VIP status, integral and experience
 * on the remote user record, keeps free-use counters in shared preferences, logs in from stored
 * credentials, and works out VIP due dates from saved orders. Most update methods first change
 * fields on the cached LoginUser, then start an asynchronous update and put the object back into
 * the application at once. Some of them undo those field changes in the callback if the update
 * fails. queryVipStatus passes order dates to showThisTimeVip, which sorts the remaining days into
 * four outcomes and may write a due log through createVipDueLog. Other helpers open the login or
 * first-alert screen.
 */
package company.szkj.usersystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.framework.callback.OnLoadDataListener;
import com.framework.check.ICheckPermission;
import com.yljt.platform.utils.AlertUtil;
import com.yljt.platform.utils.LogUtil;
import com.yljt.platform.utils.MoneyUtils;
import com.yljt.platform.utils.PkgUtil;
import com.yljt.platform.utils.SPUtils;
import com.yljt.platform.utils.TimeUtils;
import com.yljt.platform.widget.dailog.LDialog;

import company.szkj.core.IConstant;
import company.szkj.musiccut.ApplicationLL;
import company.szkj.musiccut.R;
import company.szkj.musiccut.entity.OrderInfo;
import company.szkj.musiccut.entity.VipDueInfo;
import company.szkj.musiccut.user.NameData;
import company.szkj.musiccut.user.SystemConst;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 用户操作类
 */

public class UserSystemUtils implements IConstant {

    public static final String TAG = "USLoginActivity";

    /**
     * Prefix added to the stored account by autoLogin, so a stored account "abc" logs in with the
     * username "music_abc".
     */
    public static final String LOGIN_ACCOUNT_KEY = "music_";
    /**
     * The three texts below fill the dialog that checkIsFirstShow opens.
     */
    public static final String NO_AGREE_OK = "马上去同意";
    public static final String NO_AGREE_CANCEL = "不同意";
    public static final String NO_AGREE_TIP = "你没有同意相关协议和使用读取存储和保存图片相关的权限所以无法进行这项操作，如需使用请重新打开软件先同意相关协议和权限...";

    /**
     * Preference keys read by autoLogin; IS_AUTO_LOGIN counts as true when absent, and
     * needLoginAgain writes false under the same literal key.
     */
    public static final String IS_AUTO_LOGIN        =  "is_auto_login";
    public static final String LOGIN_ACCOUNT        =  "login_account";
    public static final String LOGIN_PASSWORD       =  "login_password";

    public static final String APP_USER_URL         =   "http://www.app-docs.example/AppHtml/CoAppYhzcxy.html";
    public static final String APP_VIP_URL          =   "http://www.app-docs.example/AppHtml/ypjjyVipxy.html";
    public static final String APP_PRIVACY_URL      =   "http://www.app-docs.example/AppHtml/CoAppYscl.html";

    /**
     * Defaults returned while the matching counter has never been written.
     */
    public static final int FREE_VIP_LIMIT_DEFAULT  = 5;
    public static final int FREE_LIMIT_DEFAULT      = 2;
    /**
     * The prefix is computed once when the class loads, so these keys stay fixed for the life of
     * the process; when a different prefix is produced, the counters start again from the
     * defaults.
     */
    public static final String FREE_VIP_LIMIT       = MoneyUtils.getCurTimeInt() + "_free_vip_limit";
    public static final String FREE_VIP_OPEN_WX     = MoneyUtils.getCurTimeInt() + "_free_vip_open_wx";
    public static final String FREE_LIMIT           = MoneyUtils.getCurTimeInt() + "_free_limit";

    //是否已记录过会员到期日志
    private boolean isCreateVipDue = false;

    /**
     * Already set by the constructor; getSpUtils only creates it again if it is null.
     */
    private SPUtils spUtils;

    public  SPUtils getSpUtils(){
        if(this.spUtils == null){
            this.spUtils = new SPUtils(ApplicationLL.getContext(), "sp_default");
        }
        return this.spUtils;
    }

    /**
     * Returns 2 until spentLimitCount has written a value under the current FREE_LIMIT key.
     */
    public int getLimitCount(){
        return getSpUtils().getInt(UserSystemUtils.FREE_LIMIT, UserSystemUtils.FREE_LIMIT_DEFAULT);
    }

    /**
     * Takes one free use: at 0 or below it writes nothing and returns false; with 2 stored it
     * writes 1 and returns true.
     */
    public boolean spentLimitCount(){
        int limitCount = getLimitCount();
        if(limitCount < 1)
            return false;

        getSpUtils().putInt(UserSystemUtils.FREE_LIMIT, limitCount-1);

        return true;
    }

    public int getVipLimitCount(){
        return getSpUtils().getInt(UserSystemUtils.FREE_VIP_LIMIT, UserSystemUtils.FREE_VIP_LIMIT_DEFAULT);
    }

    /**
     * Uses getCurTimeYM as its prefix, evaluated once at class load like the keys above.
     */
    public static final String TASK_TAG_COMMENT = MoneyUtils.getCurTimeYM()+"task_comment";

    public UserSystemUtils(){
        this.spUtils = new SPUtils(ApplicationLL.getContext(), "sp_default");
    }

    /**
     * 简单密码加盐加密
     * @param pwd
     * @return
     */
    public String getSafeCodeString(String pwd){

        // Each index picks one character from the 64-character alphabet of digits, letters, '@'
        // and '.', so the same password gives a different result on each call.
        int headIndex = NameData.getInstance().getRandomNumber(64);
        int insertIndex = NameData.getInstance().getRandomNumber(64);
        int tailIndex = NameData.getInstance().getRandomNumber(64);

        String head = "";
        String insert = "";
        String tail = "";

        head += "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@.".charAt(headIndex);
        insert += "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@.".charAt(insertIndex);
        tail += "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@.".charAt(tailIndex);

        // The password is reversed, and the insert character goes in right after the third
        // reversed character. For "abcdef" this builds f, e, d, then "fedX", then "fedXcba", and
        // the result is head + "fedXcba" + tail. Passwords shorter than three characters get no
        // insert.
        String reversed = "";
        for(int i=pwd.length()-1; i>=0; i--){
            reversed += pwd.charAt(i);
            // After the insert the length is 4, so this check matches only once.
            if(reversed.length() == 3){
                reversed += insert;
            }
        }

        return head + reversed + tail;
    }

    /**
     * 更新用户的签名币
     * @param score
     * @param onLoadDataListener
     */
    public void updateUserIntegral(final float score, final OnLoadDataListener onLoadDataListener){
        LoginUser currentUser = ApplicationLL.instance.getLoginUser();

        if(currentUser == null){
            return;
        }

        // Saved so the callback can restore both fields if the remote update fails.
        final int oldIntegral = currentUser.integral;
        final int oldExperience = currentUser.experience;
        // The float is added to an int field through compound assignment, which truncates:
        // integral 10 plus 2.7 becomes 12.
        currentUser.integral += score;
        currentUser.experience += score;

        // The update is asynchronous; the listener is told of success only when no exception comes
        // back.
        currentUser.update(currentUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                LogUtil.e("MusicGet", "用户签名币变动!" + score);
                if(e != null){
                    currentUser.integral = oldIntegral;
                    currentUser.experience = oldExperience;
                    return;
                }
                if(onLoadDataListener != null){
                    onLoadDataListener.loadSuccess();
                }
            }
        });

        // Runs before the callback, so the application holds the already changed object, and a
        // later rollback edits that same object.
        ApplicationLL.instance.setLoginUser(currentUser);
    }

    /**
     * 用户花费签名币
     */
    public void spentUserIntegral(){
        LoginUser currentUser = ApplicationLL.instance.getLoginUser();

        if(currentUser == null){
            return;
        }

        // A fixed 50 is deducted; the callback adds it back if the update fails.
        currentUser.integral -= 50;

        currentUser.update(currentUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                LogUtil.e("MusicGet", "用户币变动!");
                if(e != null){
                    currentUser.integral += 50;
                }
            }
        });

        ApplicationLL.instance.setLoginUser(currentUser);
    }

    /**
     * 根据用户id成为Vip
     *
     * @param money
     * @param vipUseDay
     * @param onLoadDataListener
     */
    public void toBeVip(final double money, int vipUseDay, final OnLoadDataListener onLoadDataListener){
        final LoginUser currentUser = ApplicationLL.instance.getLoginUser();

        // Without a user the listener still gets loadSuccess, and nothing is changed.
        if(currentUser == null){
            if(onLoadDataListener != null){
                onLoadDataListener.loadSuccess();
            }
            return;
        }

        currentUser.setVip(true);
        // Integral grows by the money times 100, truncated: 18.0 adds 1800, and 0.5 adds 50.
        currentUser.integral+=(int)(money*100);
        currentUser.remainUseDay += vipUseDay;
        currentUser.spentMoney += money;

        currentUser.update(currentUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                // This callback stores the user and calls loadSuccess without checking e.
                ApplicationLL.instance.setLoginUser(currentUser);
                LogUtil.e("MusicGet", "用户成功成为Vip,花费!" + money);

                if(onLoadDataListener != null){
                    onLoadDataListener.loadSuccess();
                }
            }
        });

        ApplicationLL.instance.setLoginUser(currentUser);

    }

    /**
     * 更新用户的头像信息
     *
     * @param url
     * @param onUpdateHeadListener
     */
    public void updateUserHead(final Context mContext, final String url, final OnUpdateHeadListener onUpdateHeadListener){
        final LoginUser currentUser = ApplicationLL.instance.getLoginUser();

        if(currentUser == null){
            return;
        }

        // The same URL as the current one returns with no update and no callback.
        if(url.equals(currentUser.headImageUrl)){
            return;
        }

        // Kept so a failed update can restore the old URL before the failure toast.
        final String oldUrl = currentUser.headImageUrl;
        currentUser.headImageUrl = url;
        currentUser.update(currentUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if(e != null){
                    currentUser.headImageUrl = oldUrl;
                    AlertUtil.showLong(mContext, "更新头像失败!");
                    return;
                }
                AlertUtil.showLong(mContext, "更新头像成功!");
                LogUtil.e("MusicGet", "用户成功更新头像");

                if(onUpdateHeadListener != null){
                    onUpdateHeadListener.success();
                }
            }
        });

        ApplicationLL.instance.setLoginUser(currentUser);

    }

    /**
     * 创建一个新的订单号
     *
     * @param money
     */
    private void createOrderId(LoginUser currentUser, String descript, double money, int buyVipDay){
        OrderInfo orderInfo = new OrderInfo();
        // Every order made here gets the same fixed id, status, channel and payment flag; the save
        // result is ignored.
        orderInfo.oderId = "2222222222222";
        orderInfo.orderStatus = "成功兑换";
        orderInfo.money = money;
        orderInfo.buyVipDay = buyVipDay;
        orderInfo.isZfb = true;
        orderInfo.descript = descript;
        orderInfo.downloadChannel = "music_vi151_vivo";
        // Falls back to a random name when the user has no nickname.
        orderInfo.nickName = currentUser.nickName != null ? currentUser.nickName : NameData.getInstance().getRandomName();
        // Stores the user's object id, which queryVipStatus uses to find the user's orders.
        orderInfo.imei = currentUser.getObjectId();
        orderInfo.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
            }
        });
    }

    /**
     * 更新用户的签名币
     * @param isAdd
     * @param deltScore
     */
    public void updateUserScore(boolean isAdd, int deltScore){
        final LoginUser currentUser = ApplicationLL.instance.getLoginUser();

        if(currentUser == null){
            return;
        }

        // Adding raises both integral and experience, while subtracting lowers only integral.
        // There is no rollback and no setLoginUser call here.
        if(isAdd){
            currentUser.integral += deltScore;
            currentUser.experience += deltScore;
        }else{
            currentUser.integral -= deltScore;
        }
        currentUser.update(currentUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                LogUtil.e("MusicGet", "更新成功:");
            }
        });
    }

    /**
     * Called only after a head URL update succeeds.
     */
    public interface OnUpdateHeadListener{
        void success();
    }

    /**
     * 检测用户是否满足条件
     * 1.用户有足足的签名币
     * 2.用户是VIP
     * @return
     */
    public boolean verificationUser(){

        //检查是否需要先判断VIP或者签名币
        if(SystemConst.adIsOpen){
            // With ads open, a VIP passes without paying anything. A non-VIP needs more than 50
            // integral: 51 passes and spends 50, leaving 1, while exactly 50 fails. With ads
            // closed the check always passes.
            LoginUser currentUser = ApplicationLL.instance.getLoginUser();

            //检查是否VIP
            if(currentUser.isVip || currentUser.integral > 50){
                if(!currentUser.isVip){
                    spentUserIntegral();
                }
            }else{
                return false;
            }
        }

        return true;
    }

    /**
     * 是否是VIP（未开启广告时视为VIP）
     * @return
     */
    public boolean checkIsVip(){
        LoginUser currentUser = ApplicationLL.instance.getLoginUser();
        // True when ads are closed; with ads open it needs a cached user whose isVip is set.
        return !SystemConst.adIsOpen || SystemConst.adIsOpen && currentUser != null && currentUser.isVip;
    }

    /**
     * 使用次数过多
     * @return
     */
    public boolean checkIsUseTooMuch(){
        LoginUser currentUser = ApplicationLL.instance.getLoginUser();
        // useCounts goes up once per successful auto-login, so this turns true from the fourth
        // counted login.
        return currentUser != null && currentUser.useCounts > 3;
    }

    /**
     * 是否开通老的包月VIP
     * @return
     */
    public boolean checkIsOpenVipOld(){
        LoginUser currentUser = ApplicationLL.instance.getLoginUser();
        // A recovered payment from checkVipIsLost adds 18 and passes this check; toBeVipTask adds
        // no money.
        return currentUser != null && currentUser.spentMoney > 1.0;
    }

    /**
     * 是否需要自动登录
     * @param spUtils
     * @param onNetLoadDataListener
     */
    public void autoLogin(final Context mContext, final SPUtils spUtils, final OnNetLoadDataListener onNetLoadDataListener){
        //1.您没有登录（无用户信息）才需要去登陆
        LoginUser loginUserTemp = ApplicationLL.instance.getLoginUser();
        // Runs only when no user is cached yet, so an existing login is never replaced.
        if(spUtils == null || loginUserTemp != null){
            return;
        }

        //2.是否需要自动登录
        boolean isAutoLogin = spUtils.getBoolean(IS_AUTO_LOGIN, true);

        String account      = spUtils.getString(LOGIN_ACCOUNT);
        String password     = spUtils.getString(LOGIN_PASSWORD);

        // Needs both a stored account and password plus the auto-login flag; otherwise it returns
        // without calling the listener at all.
        if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && isAutoLogin){
            if(onNetLoadDataListener != null){
                onNetLoadDataListener.loadStart();
            }

            //3.开始自动登录
            LoginUser loginUser = new LoginUser();
            loginUser.setUsername(LOGIN_ACCOUNT_KEY + account);
            loginUser.setPassword(password);
            loginUser.login(new SaveListener<LoginUser>() {
                @Override
                public void done(LoginUser loginUser, BmobException e) {
                    if (e == null) {
                        // Reads the library's current user instead of the callback argument and
                        // edits it before a single update. That update therefore also carries any
                        // VIP change made by checkVipIsLost.
                        final LoginUser user = LoginUser.getCurrentUser(LoginUser.class);
                        user.useCounts++;
                        user.downloadChannel = "music_vi151_vivo";
                        user.currentVersion = PkgUtil.getAppVersionName(mContext);

                        checkVipIsLost(user, spUtils);

                        // loadEnd is called and the user is stored whether or not this update
                        // succeeds.
                        user.update(new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                ApplicationLL.instance.setLoginUser(user);
                                LogUtil.e("MusicGet","自动登录成功");

                                if(onNetLoadDataListener != null){
                                    onNetLoadDataListener.loadEnd();
                                }
                            }
                        });
                    } else {
                        if(onNetLoadDataListener != null){
                            onNetLoadDataListener.loadEnd();
                        }

                        LogUtil.e("MusicGet","自动登录失败，请检查账号密码是否正确！");
                    }

                }
            });

        }

    }

    /**
     * Each query result reaches exactly one of these four callbacks, through showThisTimeVip or
     * the empty-list branch.
     */
    public interface OnQueryVipListener{
        void onVipNormal(String dueTime);//VIP正常
        void onVipNotNormal();//还未开通VIP
        void onVipDueSoon(String dueTime);//过期快
        void onVipDue(String dueInfo);//已过期
    }

    /**
     * 通过订单信息查看Vip
     * @param onQueryVipListener
     */
    public void queryVipStatus(final OnQueryVipListener onQueryVipListener){
        final LoginUser loginUser = ApplicationLL.instance.getLoginUser();

        // Returns silently, with no callback, when there is no user, use is forbidden, or the user
        // is not a VIP.
        if(loginUser == null){
            return;
        }

        if(SystemConst.isForBidUse){
            return;
        }

        if(!loginUser.isVip){
            return;
        }

        BmobQuery<OrderInfo> query = new BmobQuery<>();
        query.addWhereEqualTo("imei", loginUser.getObjectId());
        // Orders come back oldest first, and the pairing loop below depends on that order.
        query.order("createdAt");

        query.findObjects(new FindListener<OrderInfo>() {
            @Override
            public void done(List<OrderInfo> list, BmobException e) {
                // A failed query calls no listener.
                if(e==null){
                    int temSize = 0;
                    if(list != null && (temSize = list.size()) > 0){
                        if(temSize == 1){
                            OrderInfo orderInfo = list.get(0);
                            showThisTimeVip(orderInfo.getCreatedAt(), orderInfo.buyVipDay, loginUser, onQueryVipListener);
                        }else{

                            // Each order except the last adds the days it still had left when the
                            // next order was placed, never less than zero. Example: order A is on
                            // day 0 with 30 days, B on day 20 with 30 days, C on day 50 with 31
                            // days. A–B leaves 10, B–C leaves 0, so 10 + 31 = 41 days run from C's
                            // date.
                            long totalDay = 0;

                            for (int i=0; i<temSize; ){
                                OrderInfo orderInfo = list.get(i++);//当前

                                if(i < temSize){
                                    OrderInfo orderInfoNext = list.get(i);//下次
                                    Long startTimeLong = TimeUtils.string2Milliseconds(orderInfo.getCreatedAt());
                                    Long nextTimeL = TimeUtils.string2Milliseconds(orderInfoNext.getCreatedAt());
                                    Long newTimeL = nextTimeL - startTimeLong;// 更换月卡时间间隔
                                    // Integer division drops partial days, so a gap of 20.9 days
                                    // counts as 20.
                                    long day = newTimeL / (1000 * 60 * 60 * 24); // 按天算
                                    Long leftDay = orderInfo.buyVipDay - day;//剩余天数

                                    if(leftDay < 0){
                                        leftDay = 0L;
                                    }

                                    totalDay += leftDay;//总共剩余天数
                                }
                            }

                            OrderInfo ordersLastOne = list.get(temSize - 1);
                            totalDay = ordersLastOne.buyVipDay + totalDay;

                            showThisTimeVip(ordersLastOne.getCreatedAt(), (int)totalDay, loginUser, onQueryVipListener);
                        }

                    }else{
                        if(onQueryVipListener != null){
                            onQueryVipListener.onVipNotNormal();
                        }
                    }

                }
            }
        });
    }

    private void showThisTimeVip(String startTime, int vipDay, LoginUser loginUser, OnQueryVipListener onQueryVipListener){
        LogUtil.e("time",startTime+"");

        Date startDate = TimeUtils.string2Date(startTime);

        if(vipDay > 0){
            Calendar cd = Calendar.getInstance();
            cd.setTime(startDate);
            // The due date is the start date plus vipDay plus one extra day; Calendar carries the
            // overflow into later months.
            cd.set(Calendar.DATE, cd.get(Calendar.DATE) + vipDay + 1);//增加一天

            String dueTime = TimeUtils.milliseconds2StringOnlyDay(cd.getTimeInMillis());

            // An empty formatted date calls no listener.
            if(!TextUtils.isEmpty(dueTime)){
                // Both dates become digit-only numbers, and their difference picks the outcome: 2
                // to 4 means due soon, below 1 means due, and 1 or 5 and above means normal.
                long today = Long.parseLong(MoneyUtils.getCurTimeInt());
                long due = Long.parseLong(dueTime.replace("-",""));
                long finalVipDay = due - today;

                if(finalVipDay > 1 && finalVipDay < 5){
                    createVipDueLog("会员还有"+finalVipDay+"天到期", false, loginUser);
                    if(onQueryVipListener != null){
                        onQueryVipListener.onVipDueSoon(dueTime);
                    }
                }else if(finalVipDay < 1){
                    createVipDueLog("会员已到期", true, loginUser);
                    if(onQueryVipListener != null){
                        onQueryVipListener.onVipDue(dueTime);
                    }
                }else{
                    if(onQueryVipListener != null){
                        onQueryVipListener.onVipNormal(dueTime);
                    }
                }

            }
        }else{
            if(onQueryVipListener != null){
                onQueryVipListener.onVipNotNormal();
            }
        }
    }

    /**
     * 日志存储会员情况
     * @param vipDueDesctry
     */
    public void createVipDueLog(String vipDueDesctry, boolean isCloseVip, final LoginUser loginUser){
        // The flag is set only inside the save callback, so calls made before that callback
        // arrives can still save another log.
        if(loginUser == null || isCreateVipDue){
            return;
        }

        if(loginUser.spentMoney < 0){
            return;
        }

        // The log records the user's current remaining days and total spending, not the figures
        // from the orders.
        VipDueInfo vipDueInfo = new VipDueInfo();
        vipDueInfo.imei = loginUser.getObjectId();
        vipDueInfo.descript = vipDueDesctry;
        vipDueInfo.nickName = loginUser != null ? loginUser.nickName : "";
        vipDueInfo.buyVipDay = loginUser != null ? loginUser.remainUseDay : 0;
        vipDueInfo.money = loginUser != null ? loginUser.spentMoney : 0.0;
        vipDueInfo.isCloseVip = isCloseVip;

        vipDueInfo.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                isCreateVipDue = true;
            }
        });

        // When the VIP is closed, isVip is cleared on the passed object and pushed remotely; the
        // result is ignored.
        if(isCloseVip && loginUser != null){
            loginUser.isVip = false;
            loginUser.update(new UpdateListener() {
                @Override
                public void done(BmobException e) {

                }
            });
        }

    }

    /**
     * 检测用户会员是否掉了
     */
    public void checkVipIsLost(final LoginUser currentLoginUser, SPUtils spUtils){
        if(spUtils == null || currentLoginUser == null){
            return;
        }
        // A set payment flag on a non-VIP user grants VIP, adds 18 spent and records a 31-day
        // order, and it leaves the flag set. This method does not push the user itself;
        // autoLogin's following update does. In every other case the flag is cleared.
        boolean payerIsGood = spUtils.getBoolean("pay_result_flag_wx", false);
        if (payerIsGood && !currentLoginUser.isVip){
            currentLoginUser.isVip = true;
            currentLoginUser.spentMoney += 18;

            createOrderId(currentLoginUser, "掉单暂补月卡", 18, 31);
        }else{
            spUtils.putBoolean("pay_result_flag_wx", false);
        }

    }

    /**
     * 检测用户会员是否掉了
     */
    public void sysCheckVipIsLost(final LoginUser currentLoginUser, SPUtils spUtils){
        if(spUtils == null || currentLoginUser == null){
            return;
        }
        // Same rule as checkVipIsLost, except this version pushes the user update itself and
        // records the order inside the update callback, which does not check e.
        boolean payerIsGood = spUtils.getBoolean("pay_result_flag_wx", false);
        if (payerIsGood && !currentLoginUser.isVip){
            currentLoginUser.isVip = true;
            currentLoginUser.spentMoney += 18;

            currentLoginUser.update(new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    createOrderId(currentLoginUser, "微信掉单暂补月卡", 18, 31);
                }
            });
        }else{
            spUtils.putBoolean("pay_result_flag_wx", false);
        }

    }

    /**
     * 需要在次登录
     */
    public void needLoginAgain(final Context mContext){
        // Clearing the cached user and turning off auto-login means autoLogin will not sign in
        // again until the flag is set to true.
        ApplicationLL.instance.setLoginUser(null);
        final SPUtils spUtils = new SPUtils(mContext, "sp_default");
        spUtils.putBoolean("is_auto_login", false);
        //登录跳转到登录框
        Intent intent = new Intent(mContext, USLoginActivity.class);
        // NEW_TASK lets a non-activity context start the login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 需要登录
     */
    public void needLogin(final Context mContext){
        //登录跳转到登录框
        Intent intent = new Intent(mContext, USLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 任务完成奖励用户成为VIP
     * @param onLoadDataListener
     */
    public void toBeVipTask(final OnLoadDataListener onLoadDataListener){
        final LoginUser currentUser = ApplicationLL.instance.getLoginUser();

        // Unlike toBeVip, a missing user gets no listener callback here.
        if(currentUser == null){
            return;
        }

        // Only the VIP flag changes; the 1-day, 0.5 order is recorded after the update callback,
        // without checking e.
        currentUser.setVip(true);

        currentUser.update(currentUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                ApplicationLL.instance.setLoginUser(currentUser);
                createOrderId(currentUser, "任务奖励天卡", 0.5,1);
                LogUtil.e("MusicGet", "用户兑换成功成为Vip!");

                if(onLoadDataListener != null){
                    onLoadDataListener.loadSuccess();
                }
            }
        });

        ApplicationLL.instance.setLoginUser(currentUser);
    }

    /**
     * 是否是第一次打开软件
     * @param mActivity
     * @return
     */
    public boolean checkIsFirstShow(final Activity mActivity){
        // The flag defaults to false, so the dialog opens only after something has stored true
        // under "isFirstShow".
        boolean isFirstShow = getSpUtils().getBoolean("isFirstShow", false);

        if(isFirstShow) {
            LDialog.openMessageDialog(NO_AGREE_OK, NO_AGREE_CANCEL, "温馨提示", NO_AGREE_TIP, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()){
                        case R.id.cancleView:
                            LDialog.closeLDialog();
                            break;
                        case R.id.okView:
                            LDialog.closeLDialog();
                            // Writes through the spUtils field, not through the getSpUtils
                            // accessor.
                            spUtils.putInt("isCanShow", 0);
                            Intent intent = new Intent(mActivity, USFirstAlertActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mActivity.startActivity(intent);
                            break;
                    }
                }
            }, mActivity);
            // Returning true tells checkStorage to stop so that no permission request overlaps the
            // dialog.
            return true;
        }

        return false;
    }

    /**
     * 检查权限
     * @param mActivity
     * @param onLoadDataListener
     */
    public void checkStorage(final Activity mActivity, final OnLoadDataListener onLoadDataListener){
        if(mActivity == null || mActivity.isFinishing()){
            return;
        }

        if(checkIsFirstShow(mActivity))
            return;

        // Reached only for a live activity when no first-show dialog was opened.
        ICheckPermission.Ins().checkStorage(mActivity, onLoadDataListener);
    }


    public boolean checkUserLoginStatus(final Context mContext){
        // With no cached user it opens the login screen, shows a toast and returns false, so
        // callers should stop their action.
        if(ApplicationLL.instance.getLoginUser() == null){
            //登录跳转到登录框
            needLogin(mContext);
            AlertUtil.showLong(mContext, "使用需要先登录噢，快去登录吧！(选择QQ授权登录只需一键操作很快的哦)");
            return false;
        }
        return true;
    }
}
