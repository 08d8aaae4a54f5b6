/*
 * Robolectric tests of the media helpers: DesignParamBean fitting a video size into a stage,
 * ReadVideoUtils failing on a missing file, and both ffmpeg runners treating a successful exit
 * without an output file as failure. The ffmpeg test runs a real command and waits with
 * TestKit.await for the asynchronous callbacks.
 */
package company.szkj.musiccut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import com.yljt.platform.photopicker.ApplicationCache;

import company.szkj.core.DesignParamBean;
import company.szkj.core.ReadVideoUtils;
import company.szkj.core.VideoFFmpegNewUtils;
import company.szkj.core.VideoFFmpegUtils;
import company.szkj.musiccut.user.OnLoadDataNewListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaRulesTest {

    /**
     * A 1920x1080 video in a 1000 square is width-bound, so its height is 1000 × 1080 / 1920 =
     * 562.5. A 90x160 video is height-bound, giving a width of 1000 × 90 / 160 = 562.5.
     */
    @Test
    public void videoFitsTheStageWithItsAspectKept() {
        DesignParamBean stage = size(1000, 1000);
        DesignParamBean wide = DesignParamBean.getFitDesignParam(size(1920, 1080), stage);
        assertEquals(1000, wide.width, 0.01);
        assertEquals(562.5, wide.height, 0.01);
        DesignParamBean tall = DesignParamBean.getFitDesignParam(size(90, 160), stage);
        assertEquals(562.5, tall.width, 0.01);
        assertEquals(1000, tall.height, 0.01);
    }

    /**
     * Builds a bean holding only a width and height.
     */
    static DesignParamBean size(float w, float h) {
        DesignParamBean p = new DesignParamBean();
        p.width = w;
        p.height = h;
        return p;
    }

    @Test
    public void unreadableVideoThrows() {
        assertThrows(Exception.class, () -> ReadVideoUtils.getThisVideoInfo("/sdcard/none.mp4"));
    }

    /** ffmpeg that exits 0 but writes no file is a failure; VideoFFmpegUtils tells the user. */
    @Test
    public void ffmpegWithoutOutputFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String missing = ApplicationCache.getAppCachePath() + "none.mp3";
        // The null muxer lets ffmpeg succeed while writing nothing to the named path.
        String[] cmds = {"ffmpeg", "-f", "lavfi", "-i", "sine=duration=1", "-f", "null", missing};
        List<String> calls = new ArrayList<>();
        new VideoFFmpegNewUtils(activity).exeCommends(cmds, "...", new OnLoadDataNewListener() {
            @Override
            public void loadSuccess() {
                calls.add("success");
            }

            @Override
            public void loadFailed() {
                calls.add("failed");
            }
        });
        TestKit.await(() -> !calls.isEmpty());
        assertEquals(List.of("failed"), calls);

        // VideoFFmpegUtils has no failure callback, so its failure shows as a toast, while the
        // call list stays at the one earlier entry.
        new VideoFFmpegUtils(activity).exeCommends(cmds, "...", () -> calls.add("success"));
        TestKit.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("处理失败，暂不支持此格式!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, calls.size());
    }
}
