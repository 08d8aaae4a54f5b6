package company.szkj.musiccut;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.yljt.platform.utils.SPUtils;

import company.szkj.usersystem.LoginUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The phone's side of the tests: permissions, media files made with the machine's ffmpeg, a signed-up user. */
public final class TestKit {
    private TestKit() {
    }

    public static SPUtils prefs() {
        return new SPUtils(RuntimeEnvironment.getApplication(), "sp_default");
    }

    /** The user agreed at first start and granted storage, as USFirstAlertActivity and the system dialog record it. */
    public static void agreedAndGranted() {
        prefs().putInt("isCanShow", 1);
        prefs().putBoolean("isFirstShow", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Makes a real audio (or video, with sound) file of the given length in external storage and tells the media shadows. */
    public static File makeMedia(String name, int seconds, boolean video) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-loglevel", "error",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds));
        if (video) {
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "color=c=blue:s=160x120:d=" + seconds, "-shortest"));
        }
        cmd.add(file.getPath());
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor());
        registerMedia(file.getPath(), seconds * 1000);
        return file;
    }

    /** What a phone's decoders would report for a file: its length (and a 160x120 picture, not rotated). */
    public static void registerMedia(String path, int millis) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + millis);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
    }

    /** Signs up a new account in the backend and hands the user to the app, as a finished login does. */
    public static LoginUser loggedIn(String account) {
        LoginUser user = new LoginUser();
        user.setUsername("music_" + account + System.nanoTime());
        user.setPassword("secret");
        user.nickName = "tester" + System.nanoTime() % 100000;
        final BmobException[] error = new BmobException[1];
        user.signUp(new SaveListener<LoginUser>() {
            @Override
            public void done(LoginUser created, BmobException e) {
                error[0] = e;
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(null, error[0]);
        LoginUser current = LoginUser.getCurrentUser(LoginUser.class);
        ApplicationLL.instance.setLoginUser(current);
        return current;
    }

    /** The text of a TextView on a screen or in a dialog. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (work off the main thread, such as ffmpeg, posts back to it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The backend's rows of T where field equals value: new Rows<T>() {}.where(field, value). */
    public static class Rows<T> extends FindListener<T> {
        private List<T> list;

        @Override
        public void done(List<T> rows, BmobException e) {
            list = rows;
        }

        public List<T> where(String field, Object value) {
            new BmobQuery<T>().addWhereEqualTo(field, value).findObjects(this);
            ShadowLooper.idleMainLooper();
            return list;
        }
    }
}
