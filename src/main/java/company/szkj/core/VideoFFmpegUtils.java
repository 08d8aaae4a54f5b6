/*
 * Adapts VideoFFmpegNewUtils to OnLoadDataListener. Success is passed on; failure shows a long
 * toast and never reaches the caller's listener.
 */
package company.szkj.core;

import android.app.Activity;

import com.framework.callback.OnLoadDataListener;
import com.yljt.platform.utils.AlertUtil;

import company.szkj.musiccut.user.OnLoadDataNewListener;

/**
 * 同 VideoFFmpegNewUtils，失败时只提示
 */
public class VideoFFmpegUtils {
    private final Activity mActivity;

    public VideoFFmpegUtils(Activity activity) {
        this.mActivity = activity;
    }

    public void exeCommends(String[] cmds, String tip, final OnLoadDataListener listener) {
        new VideoFFmpegNewUtils(mActivity).exeCommends(cmds, tip, new OnLoadDataNewListener() {
            @Override
            public void loadSuccess() {
                listener.loadSuccess();
            }

            @Override
            public void loadFailed() {
                AlertUtil.showLong(mActivity, "处理失败，暂不支持此格式!");
            }
        });
    }
}
