package company.szkj.musiccut;

import cn.bmob.v3.BmobObject;

/**
 * 首页轮播图。type：1 只显示图片，2 打开网页，3 打开系统浏览器，4 QQ 聊天，5 加 QQ 群
 */
public class HomeBannerInfo extends BmobObject {
    public String type;
    public String jumpUrl;
    public String title;
    public String imageUrl;
}
