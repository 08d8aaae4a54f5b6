/*
 * Public fields are filled by name from the payment server's response; getPrepayId exposes the
 * prepay id on its own.
 */
package company.szkj.musiccut.wxapi;

/**
 * 支付服务器返回的微信支付参数（Gson 解析）
 */
public class CreateOrderInfo {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    public String getPrepayId() {
        return prepayId;
    }
}
