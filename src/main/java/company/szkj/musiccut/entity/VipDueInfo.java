/*
 * Bmob-backed record of a device's VIP purchase, with its amount, days bought, a close flag and a
 * description.
 */
package company.szkj.musiccut.entity;

import cn.bmob.v3.BmobObject;

public class VipDueInfo extends BmobObject {

    private static final long serialVersionUID = 5590545625722535515L;

    public String imei;
    public String nickName;//昵称
    public double money;//钱
    public int buyVipDay;
    public boolean isCloseVip;
    public String descript;//描述
}
