/*
 * Robolectric tests of the home screen's first tile. For a user who must first become VIP, a tap
 * brings up a gate dialog that leads to the purchase screen. Otherwise the tap opens the media
 * picker, whose result leads into VideoCutMusicActivity. The second test builds a real six-second
 * video with ffmpeg through TestKit and hands a LocalMedia back as the picker result. It then
 * drags both range thumbs, picks an output mode and probes the produced file's format and stream
 * type. Both tests first sign up a backend user with TestKit.loggedIn.
 */
package company.szkj.musiccut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import company.szkj.usersystem.AVipActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * NATIVE graphics mode runs Android's real graphics code in the JVM rather than no-op shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoToAudioTest {

    @Test
    public void nonVipMeetsTheVipGateWhenAdsAreOn() {
        MainActivity main = MusicJobsTest.home(true);
        TestKit.loggedIn("gate");
        main.findViewById(R.id.homeClick1).performClick();
        // getLatestDialog returns the most recently created dialog, so this relies on the gate
        // being the last dialog the tap created.
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        // getNextStartedActivity pops the queue of started intents, so null proves the tap started
        // nothing while the gate is open.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        gate.findViewById(R.id.btnSubmit0).performClick();
        // The gate's first button sends the user to the VIP purchase screen.
        assertEquals(AVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void extractsTheChosenRangeOfAPickedVideo() throws Exception {
        MainActivity main = MusicJobsTest.home(false);
        TestKit.loggedIn("video");
        // Six seconds of a 440 Hz tone over a blue 160x120 picture, also registered with the media
        // shadows as 6000 ms.
        File video = TestKit.makeMedia("clip.mp4", 6, true);
        main.findViewById(R.id.homeClick1).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        // Only the class-name prefix is checked, so any picker class whose name starts this way
        // passes.
        assertTrue(picker.getComponent().getClassName().startsWith("com.luck.picture.lib.PictureSelector"));

        // the picker hands back a content:// path and the real path; on Android Q and later it
        // adds a copy in the app's files only when the selection asked for one
        LocalMedia media = new LocalMedia();
        media.setPath("content://media/external/video/media/7");
        media.setRealPath(video.getPath());
        media.setMimeType("video/mp4");
        File copy = new File(main.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "clip.mp4");
        // isAndroidQTransform is read from the PictureSelectionConfig instance that the picker
        // launch configured.
        if (PictureSelectionConfig.getInstance().isAndroidQTransform) {
            Files.copy(video.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // The copy is registered with the same 6000 ms, so the cut screen sees the same length
            // whichever path it opens.
            TestKit.registerMedia(copy.getPath(), 6000);
            media.setAndroidQToPath(copy.getPath());
        }
        // putIntentResult packs the list in the picker's result format, and receiveResult delivers
        // it to MainActivity as a RESULT_OK result.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        Intent toCut = shadowOf(main).getNextStartedActivity();
        assertEquals(copy.getPath(), toCut.getStringExtra("video_path"));

        VideoCutMusicActivity cut = Robolectric.buildActivity(VideoCutMusicActivity.class, toCut).setup().get();
        // Thumb 0 goes to 40% and thumb 1 to 80% of a 6 s clip, which is 2.4 s and 4.8 s. The
        // screen shows whole seconds (4.8 s shows as 00:00:04), so the range is 2 to 4, and the
        // output is checked below to be about 2 s.
        MusicJobsTest.drag(cut.findViewById(R.id.rangeSeekBar), 0, 0.4f);
        MusicJobsTest.drag(cut.findViewById(R.id.rangeSeekBar), 1, 0.8f);
        assertEquals("结束时间:\n00:00:04", TestKit.text(cut, R.id.tvEndTime));
        // Output mode 1 is the one whose result must be an .aac file.
        cut.findViewById(R.id.rbOutputMode1).performClick();
        cut.findViewById(R.id.tv_finish_video).performClick();

        String out = MusicJobsTest.playerPath(cut);
        assertTrue(out.endsWith(".aac"));
        // A 0.2 s tolerance leaves room for the encoder's frame boundaries around the 2 s cut.
        assertEquals(2, MusicJobsTest.seconds(out), 0.2);
        // an audio file of the chosen format: one audio stream, no picture
        assertEquals("aac", MusicJobsTest.probe(out, "format=format_name"));
        assertEquals("audio", MusicJobsTest.probe(out, "stream=codec_type"));
    }
}
