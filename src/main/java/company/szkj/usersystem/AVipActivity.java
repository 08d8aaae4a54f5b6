/*
 * VIP purchase screen. The agreement link opens a web page. The pay button first checks login,
 * then saves a pending PrePayInfo order to Bmob. Only after that save succeeds does it start a
 * WeChat payment with the same order number.
 */
package company.szkj.usersystem;

import android.view.View;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.yljt.platform.utils.AlertUtil;
import com.yljt.platform.view.OnClick;
import com.yljt.platform.widget.dailog.LProgressLoadingDialog;

import company.szkj.core.ABaseActivity;
import company.szkj.musiccut.ApplicationLL;
import company.szkj.musiccut.R;
import company.szkj.musiccut.entity.PrePayInfo;
import company.szkj.musiccut.user.NameData;
import company.szkj.musiccut.wxapi.WX_Pay;

/**
 * 开通会员：月卡18元31天，微信支付
 */
public class AVipActivity extends ABaseActivity {

    /**
     * The price in yuan, multiplied by 100 for the payment call.
     */
    private static final int VIP_MONEY = 18;
    private static final int VIP_DAY = 31;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_vip);
        initHeaderView();

        enableBack();
        setTitle("开通会员");
    }

    @OnClick({R.id.tvVipAgreement, R.id.btVipPay})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvVipAgreement:
                USFirstAlertActivity.openWeb(mActivity, UserSystemUtils.APP_VIP_URL, "会员服务协议");
                break;
            case R.id.btVipPay:
                if (userSystemUtils.checkUserLoginStatus(mActivity)) {
                    prePay(ApplicationLL.instance.getLoginUser());
                }
                break;
        }
    }

    /**
     * 先记录预支付订单，再向微信下单；这里不开通会员，未付款不给会员
     */
    private void prePay(LoginUser loginUser) {
        // The order number is the current time in milliseconds followed by a number from NameData.
        // It is reused for the payment, so the stored order and the payment carry the same number.
        final String orderNo = System.currentTimeMillis() + "" + NameData.getInstance().getRandomNumber(1000);
        PrePayInfo prePayInfo = new PrePayInfo();
        prePayInfo.imei = loginUser.getObjectId();
        prePayInfo.oderId = orderNo;
        prePayInfo.nickName = loginUser.nickName;
        prePayInfo.orderStatus = "待支付";
        prePayInfo.money = VIP_MONEY;
        prePayInfo.buyVipDay = VIP_DAY;
        prePayInfo.descript = "微信开通月卡";
        prePayInfo.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                // A failed save stops here, so no payment starts without a stored order.
                if (e != null) {
                    AlertUtil.showLong(mActivity, "下单失败，请稍后再试!");
                    return;
                }
                LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在下单...");
                // The amount is passed as VIP_MONEY * 100, which is 1800 for a price of 18.
                new WX_Pay(mActivity).pay(VIP_MONEY * 100, "会员月卡", orderNo, null);
            }
        });
    }
}
