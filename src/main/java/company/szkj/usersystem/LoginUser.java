/*
 * Defines the Bmob user record the app signs up and logs in with. It adds public profile, VIP,
 * counter and version fields to BmobUser, and among these only the VIP flag and the nickname have
 * accessors.
 */
package company.szkj.usersystem;

import cn.bmob.v3.BmobUser;

/**
 * 登录用户（Bmob用户表）
 */
public class LoginUser extends BmobUser {

    public String nickName;//昵称
    public int useCounts;//登录次数
    public boolean isVip;//是否会员
    public int integral;//签名币
    public int experience;//经验
    public int remainUseDay;//会员天数
    public double spentMoney;//花费
    public String headImageUrl;//头像
    public String downloadChannel;//下载渠道
    public String currentVersion;//当前版本

    public void setVip(boolean vip) {
        this.isVip = vip;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
