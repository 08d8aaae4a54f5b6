package company.szkj.musiccut.entity;

import cn.bmob.v3.BmobObject;

/**
 * Order record stored through Bmob. Field names are the stored column names.
 */
public class OrderInfo extends BmobObject {

    public String imei;//设备号
    public String downloadChannel="";//下载渠道
    public String oderId;//订单号
    public String nickName;//昵称
    public String orderStatus;//订单状态
    public double money;//钱
    public int buyVipDay;
    public boolean isZfb;//是否支付宝
    public String descript;//描述
}
