/*
 * Robolectric tests for four home-side behaviours: the back-key dialog that offers a market rating
 * or exits, the tutorial opened from a home tile, how the WeChat entry screen reacts to share and
 * pay replies, and how the GIF settings seek bars map to stored values. Each test builds
 * activities with Robolectric and drives them through clicks, key events and seek-bar changes.
 * Results are read from shadows, preferences and SystemConst statics.
 */
package company.szkj.musiccut;

import static company.szkj.musiccut.TestKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import company.szkj.musiccut.entity.ConfigInfo;
import company.szkj.musiccut.user.SystemConst;
import company.szkj.musiccut.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 16 (exit dialog), 17 (tutorial), 18 (WeChat callback) and 19 (GIF settings). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * The first back press shows the rating dialog; its OK opens the app's market page while main
     * stays alive. On the second press, cancel exits: it dismisses the dialog, clears the login
     * user and config, and finishes both main and the other open screen.
     */
    @Test
    public void backKeyAsksForARatingOrExits() {
        TestKit.agreedAndGranted();
        TestKit.loggedIn("exit");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TeachUsActivity other = Robolectric.buildActivity(TeachUsActivity.class).setup().get();
        // A non-null config is set so the exit path can be seen clearing it.
        ApplicationLL.instance.configInfo = new ConfigInfo();

        Dialog dialog = back(main);
        assertEquals(main.getString(R.string.exit_tip_comment), text(dialog, R.id.dialog_content));
        assertEquals(main.getString(R.string.exit_ok_comment), text(dialog, R.id.okView));
        dialog.findViewById(R.id.okView).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());

        dialog = back(main);
        assertEquals(main.getString(R.string.exit_cancel), text(dialog, R.id.cancleView));
        dialog.findViewById(R.id.cancleView).performClick();
        assertFalse(dialog.isShowing());
        assertNull(ApplicationLL.instance.getLoginUser());
        assertNull(ApplicationLL.instance.configInfo);
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }

    /**
     * The intent started by the fifth home tile is replayed into TeachUsActivity to check its
     * title.
     */
    @Test
    public void tutorialOpensFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.homeClick5).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        TeachUsActivity teach = Robolectric.buildActivity(TeachUsActivity.class, intent).setup().get();
        assertEquals(main.getString(R.string.gif_teach_title), text(teach, R.id.tvTitle));
    }

    /**
     * The first two replies are share replies, one successful and one cancelled, and must close
     * the entry screen. The two pay replies, a success and a failure, must leave it open, which
     * the i < 2 check encodes.
     */
    @Test
    public void weChatShareRepliesCloseTheEntryScreen() {
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        PayResp payFailed = new PayResp();
        payFailed.errCode = BaseResp.ErrCode.ERR_COMM;
        BaseResp[] replies = {new SendMessageToWX.Resp(), cancelled, new PayResp(), payFailed};
        for (int i = 0; i < replies.length; i++) {
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            entry.onResp(replies[i]);
            assertEquals("reply " + i, i < 2, entry.isFinishing());
        }
    }

    /**
     * Rate progress is frames per second, and width progress is hundreds of pixels: 500 shows as
     * 5, and 7 saves 700. Progress 0 is stored as the floor values 1 and 100.
     */
    @Test
    public void gifSettingsStoreTheirValues() {
        SystemConst.GIF_FRAME_ONE_SECOND = 3;
        SystemConst.GIF_FRAME_WIDTH = 500;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        SeekBar rate = setting.findViewById(R.id.sbLineLength);
        SeekBar width = setting.findViewById(R.id.sbFrameWidth);
        assertEquals(3, rate.getProgress());
        assertEquals(5, width.getProgress());

        rate.setProgress(12);
        width.setProgress(7);
        assertEquals(12, TestKit.prefs().getInt("gif_frame_one_second", 0));
        assertEquals(700, TestKit.prefs().getInt("gif_frame_width", 0));
        assertEquals("每秒帧数：12帧", text(setting, R.id.tvLineLength));
        assertEquals("帧宽度：700像素", text(setting, R.id.tvFrameWidth));

        rate.setProgress(0);
        width.setProgress(0);
        assertEquals(1, SystemConst.GIF_FRAME_ONE_SECOND);
        assertEquals(100, SystemConst.GIF_FRAME_WIDTH);
        assertEquals(1, TestKit.prefs().getInt("gif_frame_one_second", 0));
        assertEquals(100, TestKit.prefs().getInt("gif_frame_width", 0));
        assertEquals("帧宽度：100像素", text(setting, R.id.tvFrameWidth));

        // a new process starts from 3 / 500 and loads the stored values
        SystemConst.GIF_FRAME_ONE_SECOND = 3;
        SystemConst.GIF_FRAME_WIDTH = 500;
        // onCreate must be what copies the preferences back into SystemConst, since the statics
        // were just reset.
        ApplicationLL.instance.onCreate();
        setting = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        assertEquals("每秒帧数：1帧", text(setting, R.id.tvLineLength));
        assertEquals("帧宽度：100像素", text(setting, R.id.tvFrameWidth));
    }

    /**
     * Sends a back key-down, requires main to consume it, and returns the most recent dialog
     * Robolectric recorded.
     */
    private static Dialog back(MainActivity main) {
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        return ShadowDialog.getLatestDialog();
    }
}
