package company.szkj.musiccut.entity;

import cn.bmob.v3.BmobObject;

/**
 * 应用配置记录，按 configVersion（SystemConst.CONFIG_VERSION + CONFIG_VERSION_USER_FLAG）区分
 */
public class ConfigInfo extends BmobObject {
    public String configVersion;
    public int appUseMode;//获取会员方式
    public boolean adIsOpen;//是否展示广告
    public boolean isForBidUse;//是否禁用功能
    public String versionName;//最新版本
    public String downloadUrl;//下载地址
}
