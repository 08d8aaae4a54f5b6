/*
 * Application object that publishes itself through the static instance. At startup it loads saved
 * GIF settings into SystemConst. It also holds the signed-in user and the fetched config, and
 * hands out unique output file paths.
 */
package company.szkj.musiccut;

import android.app.Application;
import android.content.Context;

import com.yljt.platform.photopicker.ApplicationCache;
import com.yljt.platform.utils.SPUtils;

import company.szkj.musiccut.entity.ConfigInfo;
import company.szkj.musiccut.user.SystemConst;
import company.szkj.usersystem.LoginUser;

import java.io.File;

public class ApplicationLL extends Application {
    public static ApplicationLL instance;
    /** 后台配置，启动时由 AppUpdateDialog 读取 */
    public ConfigInfo configInfo;
    private LoginUser loginUser;
    /**
     * The last timestamp used in a file name, shared by every caller of getRandomFileName.
     */
    private static long lastFileTime;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SPUtils spUtils = new SPUtils(this, "sp_default");
        // A missing key keeps the current SystemConst value as the default.
        SystemConst.GIF_FRAME_ONE_SECOND = spUtils.getInt("gif_frame_one_second", SystemConst.GIF_FRAME_ONE_SECOND);
        SystemConst.GIF_FRAME_WIDTH = spUtils.getInt("gif_frame_width", SystemConst.GIF_FRAME_WIDTH);
    }

    public static Context getContext() {
        return instance;
    }

    public LoginUser getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(LoginUser loginUser) {
        this.loginUser = loginUser;
    }

    /** 输出目录里一个新的文件路径，以 name 结尾，如 ".../1700000000000_cutMusic.mp3" */
    public static synchronized String getRandomFileName(String name) {
        // A timestamp is never reused: two calls in millisecond 1000 yield 1000 and then 1001.
        // synchronized keeps concurrent callers apart.
        lastFileTime = Math.max(lastFileTime + 1, System.currentTimeMillis());
        return new File(ApplicationCache.getAppCachePath(), lastFileTime + "_" + name).getPath();
    }
}
