/*
 * Runs an FFmpeg command line off the main thread. A progress dialog opens before the run and
 * closes after it, and success or failure is then reported back on the UI thread.
 */
package company.szkj.core;

import android.app.Activity;

import com.yljt.platform.widget.dailog.LProgressLoadingDialog;

import company.szkj.musiccut.user.OnLoadDataNewListener;

import ffmpeg.FFmpegEngine;

import java.io.File;

/**
 * 在后台线程执行 ffmpeg 命令（最后一个参数是输出文件），执行期间显示加载框，结果在主线程回调
 */
public class VideoFFmpegNewUtils {
    private final Activity mActivity;

    public VideoFFmpegNewUtils(Activity activity) {
        this.mActivity = activity;
    }

    public void exeCommends(final String[] cmds, String tip, final OnLoadDataNewListener listener) {
        LProgressLoadingDialog.initProgressLoadingDialog(mActivity, tip);
        new Thread(() -> {
            // Success needs exit code 0 and an existing output file, which is the last argument.
            // The file is checked only after a zero code.
            final boolean success = FFmpegEngine.run(cmds) == 0 && new File(cmds[cmds.length - 1]).exists();
            mActivity.runOnUiThread(() -> {
                LProgressLoadingDialog.closeDialog();
                if (success) {
                    listener.loadSuccess();
                } else {
                    listener.loadFailed();
                }
            });
        }).start();
    }
}
