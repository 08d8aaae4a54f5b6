/*
 * Places a WeChat payment in two steps. pay posts the order as JSON to a payment server. When the
 * reply parses into a CreateOrderInfo with a prepay id, payWeixin turns it into a PayReq and sends
 * it to WeChat. Otherwise, whether the request failed or the reply was unusable, it closes the
 * loading dialog, shows a toast and calls the optional OnFailedListener. The listener is set after
 * post is started, which still works: the result comes back as a Handler message on the same
 * thread, so it is handled only after pay returns.
 */
package company.szkj.musiccut.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yljt.platform.utils.AlertUtil;
import com.yljt.platform.widget.dailog.LProgressLoadingDialog;

import company.szkj.musiccut.ApplicationLL;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class WX_Pay {
    public IWXAPI api;
    /**
     * The same id goes to the server in the order body and is registered with WeChat before each
     * payment request.
     */
    private final String wxAPPID = "YOUR_WECHAT_APP_ID";

    private PayReq req;

    public WX_Pay(Context context) {
        api = WXAPIFactory.createWXAPI(context, wxAPPID, false);

    }
    public void pay(int total_amount, String subject, String orderNo, final OnFailedListener onFailedListener) {
        // The amount is sent as its decimal string, for example 100 becomes "100".
        String mTotalAmount = total_amount + "";
        CreatePreOrderInfo createPreOrderInfo = new CreatePreOrderInfo();
        createPreOrderInfo.total_amount = mTotalAmount;
        createPreOrderInfo.subject = subject;
        createPreOrderInfo.orderNo = orderNo;
        createPreOrderInfo.appName = "YPJJY";
        createPreOrderInfo.wxAppId = wxAPPID;//本地微信appid
        Gson gson = new Gson();
        String json = gson.toJson(createPreOrderInfo);//将对象转换为json对象
        // The body is JSON with the JSON media type, not form-encoded.
        RequestBody requestBody = FormBody.create(OKHttpUtils.JSON, json);
        OKHttpUtils okHttpUtils = new OKHttpUtils();
        okHttpUtils.post("http://www.payserver.example:8080/waterApi/payWithWeixin", requestBody);
        okHttpUtils.setOnOKHttpGetListener(new OKHttpUtils.OKHttpGetListener() {
            @Override
            public void success(String response) {
                LProgressLoadingDialog.closeDialog();
                Gson gson = new Gson();
                CreateOrderInfo order;
                try {
                    // Gson returns null for an empty body, so that case falls into the same
                    // failure check.
                    order = gson.fromJson(response, CreateOrderInfo.class);
                } catch (JsonSyntaxException e) {
                    // An error page or other body that is no order: the order failed.
                    order = null;
                }
                // A reply without a prepay id cannot open WeChat's payment screen, so it is
                // treated like a failed request.
                if (order == null || TextUtils.isEmpty(order.getPrepayId())) {
                    AlertUtil.showLong(ApplicationLL.getContext(), "下单失败，请稍后再试!");
                    if (onFailedListener != null) {
                        onFailedListener.loadFailed();
                    }
                    return;
                }
                payWeixin(order);
            }

            @Override
            public void error(String msg) {
                LProgressLoadingDialog.closeDialog();
                AlertUtil.showLong(ApplicationLL.getContext(), "下单失败，请稍后再试!");
                if (onFailedListener != null) {
                    onFailedListener.loadFailed();
                }
            }
        });
    }

    public void payWeixin(CreateOrderInfo order) {
        req = new PayReq();
        // The server's signed fields are copied unchanged; altering any of them would no longer
        // match the sign value.
        req.appId = order.appId;
        req.partnerId = order.partnerId;
        req.prepayId = order.prepayId;
        req.nonceStr = order.nonceStr;
        req.timeStamp = order.timeStamp;
        req.packageValue = order.packageValue;
        req.sign = order.sign;
        // Registers the app id with WeChat before sending the payment request.
        api.registerApp(wxAPPID);
        api.sendReq(req);
    }
}
