/*
 * End-to-end Robolectric tests of the music screens: cutting, compressing, playing, handling
 * unplayable files and sharing. Helpers reproduce the user's path: home(), pickMusic() through
 * MusicListActivity, and drag() on seek bars. Real ffmpeg output is checked with ffprobe through
 * seconds() and probe(). frames() advances the paused choreographer in 16 ms steps, so playback
 * progress and animations move as they would on a device, and OutputsTest reuses home() and
 * shared().
 */
package company.szkj.musiccut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static company.szkj.musiccut.TestKit.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;

import company.szkj.musiccut.music.MusicListActivity;
import company.szkj.musiccut.user.SystemConst;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicJobsTest {

    /** The home screen as the user finds it, after the config has loaded. */
    static MainActivity home(boolean adOpen) {
        TestKit.agreedAndGranted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting the flags after idling the looper means the test's values win over anything the
        // config load wrote.
        ShadowLooper.idleMainLooper();
        SystemConst.adIsOpen = adOpen;
        SystemConst.isForBidUse = false;
        return main;
    }

    /** Home button -> MusicListActivity -> tap the file -> the screen MainActivity opens with it. */
    static Intent pickMusic(MainActivity main, int button, File song) {
        main.findViewById(button).performClick();
        Intent toList = shadowOf(main).getNextStartedActivity();
        MusicListActivity list = Robolectric.buildActivity(MusicListActivity.class, toList).setup().get();
        ListView lv = list.findViewById(R.id.lvMusic);
        int pos = 0;
        // The scan has no upper bound, so the song must be in the list.
        while (!lv.getAdapter().getItem(pos).equals(song.getName())) {
            pos++;
        }
        shadowOf(lv).performItemClick(pos);
        assertTrue(list.isFinishing());
        // The list's result is fed back into main by hand, standing in for framework result
        // delivery, and main must react by starting the editing screen.
        shadowOf(main).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(song.getPath(), next.getStringExtra("music_path"));
        return next;
    }

    /** Waits for ffmpeg; returns the player's path after checking the output is a real file. */
    static String playerPath(Activity screen) throws Exception {
        // The job finishes asynchronously, so this polls until the screen has started its next
        // activity.
        TestKit.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), play.getComponent().getClassName());
        String out = play.getStringExtra("music_path");
        // A non-empty file shows ffmpeg wrote output rather than just exiting.
        assertTrue(new File(out).length() > 0);
        assertTrue(screen.isFinishing());
        return out;
    }

    /** A user's drag of a thumb along the bar, positions as fractions of its width. */
    static void drag(View bar, float from, float to) {
        // Sends a down and an up at the same y, 50 ms apart, with no move events in between. x is
        // the fraction times the bar's current width, so the bar must already be laid out.
        long t = SystemClock.uptimeMillis();
        int w = bar.getWidth();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from * w, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to * w, 5, 0));
    }

    /**
     * The song sits in Music/ to check that the picker lists files from a sub-folder. Dragging the
     * thumbs to 35% and 85% of a 10 s song gives 3.5 s and 8.5 s: the labels show whole seconds,
     * 00:00:03 and 00:00:08, and the cut lasts about 5 s.
     */
    @Test
    public void cutsTheChosenRangeOfASongFromASubFolder() throws Exception {
        MainActivity main = home(false);
        TestKit.loggedIn("cut");
        new File(Environment.getExternalStorageDirectory(), "Music").mkdirs();
        File song = TestKit.makeMedia("Music/song.mp3", 10, false);

        MusicCutActivity cut = Robolectric.buildActivity(MusicCutActivity.class,
                pickMusic(main, R.id.homeClick2, song)).setup().get();
        drag(cut.findViewById(R.id.rangeSeekBar), 0, 0.35f);
        drag(cut.findViewById(R.id.rangeSeekBar), 1, 0.85f);
        assertEquals("开始时间:\n00:00:03", text(cut, R.id.tvStartTime));
        assertEquals("结束时间:\n00:00:08", text(cut, R.id.tvEndTime));
        // secToTime splits seconds into hours, minutes and seconds: 3725 = 1 h, 2 min, 5 s.
        assertEquals("01:02:05", cut.secToTime(3725));
        cut.findViewById(R.id.btMusicCut).performClick();

        String out = playerPath(cut);
        assertTrue(out.endsWith(".mp3"));
        assertEquals(5, seconds(out), 0.2);
    }

    /**
     * Opens the cut screen directly with an intent rather than through the home tiles; home()
     * still leaves the app agreed, granted and configured.
     */
    @Test
    public void cutRetriesAsAacThenGivesUp() throws Exception {
        home(false);
        TestKit.loggedIn("aac");
        // an AAC stream can't be copied into .mp3: the first run fails, the .aac retry works
        File m4a = TestKit.makeMedia("song.m4a", 3, false);
        MusicCutActivity cut = Robolectric.buildActivity(MusicCutActivity.class,
                new Intent().putExtra("music_path", m4a.getPath())).setup().get();
        cut.findViewById(R.id.btMusicCut).performClick();
        assertTrue(playerPath(cut).endsWith(".aac"));

        // PCM fits neither: the user is told, no player
        File wav = TestKit.makeMedia("song.wav", 2, false);
        cut = Robolectric.buildActivity(MusicCutActivity.class, new Intent().putExtra("music_path", wav.getPath())).setup().get();
        cut.findViewById(R.id.btMusicCut).performClick();
        TestKit.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("转码失败，暂不支持此格式!", ShadowToast.getTextOfLatestToast());
        // A null next activity means the failed retry started nothing.
        assertNull(shadowOf(cut).getNextStartedActivity());
    }

    /**
     * The compressed output must keep the 3 s length within 0.3 s and be smaller than the WAV it
     * came from.
     */
    @Test
    public void compressesAfterLogin() throws Exception {
        MainActivity main = home(false);
        TestKit.loggedIn("compress");
        File song = TestKit.makeMedia("long.wav", 3, false);
        TimeZone zone = TimeZone.getDefault();
        MusicCompressActivity compress;
        try {
            // a length is shown as such, not as a time of day in a half-hour zone
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            compress = Robolectric.buildActivity(MusicCompressActivity.class,
                    pickMusic(main, R.id.homeClick3, song)).setup().get();
            assertEquals("00:03", text(compress, R.id.tvMusicPlayTime));
        } finally {
            // Restoring the zone in finally keeps later code on the default zone even when the
            // label check fails.
            TimeZone.setDefault(zone);
        }
        compress.findViewById(R.id.btMusicCompress).performClick();
        String out = playerPath(compress);
        assertTrue(out.endsWith(".mp3"));
        assertEquals(3, seconds(out), 0.3);
        assertTrue(new File(out).length() < song.length());
    }

    /**
     * The three activities that share the same play, pause, stop and seek-bar ids, so one loop
     * checks them all.
     */
    private static final List<Class<? extends Activity>> PLAYER_SCREENS =
            List.of(MusicPlayActivity.class, MusicCutActivity.class, MusicCompressActivity.class);

    /**
     * For each screen, it plays for half a second, drags the bar to its middle, and requires that
     * progress not fall back within 200 ms. Then it pauses, stops and plays again, and requires
     * progress to be near zero, at most 250, after 200 ms.
     */
    @Test
    public void playerScreensCountOnFromADragAndFromZeroAfterStop() throws Exception {
        TestKit.agreedAndGranted();
        File song = TestKit.makeMedia("drag.mp3", 30, false);
        for (Class<? extends Activity> type : PLAYER_SCREENS) {
            Activity screen = Robolectric.buildActivity(type, new Intent().putExtra("music_path", song.getPath())).setup().get();
            SeekBar bar = screen.findViewById(R.id.sbMusicPlay);
            screen.findViewById(R.id.btMusicPlay).performClick();
            frames(500);
            drag(bar, 0.5f, 0.5f);
            int dragged = bar.getProgress();
            // The threshold treats progress as milliseconds: halfway through the 30 s song is near
            // 15000.
            assertTrue(dragged > 10000);
            frames(200);
            assertTrue(type.getSimpleName(), bar.getProgress() >= dragged);

            screen.findViewById(R.id.btMusicPause).performClick();
            screen.findViewById(R.id.btMusicStop).performClick();
            screen.findViewById(R.id.btMusicPlay).performClick();
            frames(200);
            assertTrue(type.getSimpleName(), bar.getProgress() <= 250);
            screen.findViewById(R.id.btMusicStop).performClick();
        }
    }

    /**
     * The registered exception applies to every screen in the loop, since it is keyed by the
     * file's data source.
     */
    @Test
    public void anUnplayableFileIsReportedAndNotPlayed() throws Exception {
        TestKit.agreedAndGranted();
        File broken = new File(Environment.getExternalStorageDirectory(), "broken.mp3");
        Files.write(broken.toPath(), "not a song".getBytes());
        // as a phone's decoder, the player can't prepare it
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("Prepare failed.: status=0x1"));
        for (Class<? extends Activity> type : PLAYER_SCREENS) {
            // The toast record is reset for each screen so the check sees only that screen's
            // toast.
            ShadowToast.reset();
            Activity screen = Robolectric.buildActivity(type, new Intent().putExtra("music_path", broken.getPath())).setup().get();
            assertEquals(type.getSimpleName(), "媒体文件无法播放！", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.findViewById(R.id.btMusicPlay).isEnabled());
        }
    }

    /**
     * Drives the player through play, pause, resume and stop, checking the MediaPlayer shadow's
     * state, which buttons are enabled, and the record image's rotation. It then checks that
     * sharing hands out a content URI for the song.
     */
    @Test
    public void playerPlaysPausesStopsAndShares() throws Exception {
        TestKit.agreedAndGranted();
        File song = TestKit.makeMedia("play.mp3", 30, false);
        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class,
                new Intent().putExtra("music_path", song.getPath())).setup().get();
        // The private mediaPlayer field is read by reflection to inspect its shadow state.
        MediaPlayer mp = ReflectionHelpers.getField(player, "mediaPlayer");
        View record = player.findViewById(R.id.ivMusicPlay);

        player.findViewById(R.id.btMusicPlay).performClick();
        frames(1000);
        assertEquals(State.STARTED, shadowOf(mp).getState());
        assertFalse(player.findViewById(R.id.btMusicPlay).isEnabled());
        assertNotEquals(0f, record.getRotation(), 0.1f);

        player.findViewById(R.id.btMusicPause).performClick();
        assertEquals(State.PAUSED, shadowOf(mp).getState());
        float held = record.getRotation();
        frames(1000);
        // the record must not turn while the music is paused
        assertEquals(held, record.getRotation(), 0.5f);
        player.findViewById(R.id.btMusicPlay).performClick();
        frames(1000);
        // Resuming must turn the record again, by more than 1 degree from where it was held.
        assertNotEquals(held, record.getRotation(), 1f);

        player.findViewById(R.id.btMusicStop).performClick();
        assertEquals(State.IDLE, shadowOf(mp).getState());
        assertFalse(player.findViewById(R.id.btMusicStop).isEnabled());

        Uri stream = shared(player);
        // A content scheme means the file is handed out as a content URI rather than a raw file
        // path.
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("/play.mp3"));
    }

    /** The real length of a media file, as ffprobe reads it. */
    static double seconds(String path) throws Exception {
        return Double.parseDouble(probe(path, "format=duration"));
    }

    /** What ffprobe reads of a media file: the given entries, one line each. */
    static String probe(String path, String entries) throws Exception {
        // With -of csv=p=0, ffprobe prints bare values without section names, so a single entry
        // parses straight to a number.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path).start();
        // Reads stdout to its end before returning; ffprobe must be on the PATH of the machine
        // running the tests.
        return new String(p.getInputStream().readAllBytes()).trim();
    }

    /** Lets time pass frame by frame, as on a phone. */
    static void frames(int millis) {
        // With the choreographer paused, frame callbacks run only as the looper's clock is
        // advanced, which here happens in 16 ms steps.
        ShadowChoreographer.setPaused(true);
        // millis rounds up to whole 16 ms steps: 500 runs 32 steps, or 512 ms.
        for (int t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** Taps the header's share and returns the file the system share sheet is handed. */
    static Uri shared(Activity screen) {
        // FileProvider keeps the roots it read first, but each test has its own storage folder
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        screen.findViewById(R.id.tvRight).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, so the stream URI is read
        // from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
