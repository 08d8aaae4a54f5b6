/*
 * Field names, underscores included, become the JSON keys sent to the server.
 */
package company.szkj.musiccut.wxapi;

/**
 * 发给支付服务器的预下单参数（Gson 转 JSON）
 */
public class CreatePreOrderInfo {
    public String total_amount;
    public String subject;
    public String orderNo;
    public String appName;
    public String wxAppId;
}
