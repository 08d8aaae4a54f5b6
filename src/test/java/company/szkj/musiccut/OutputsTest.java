/*
 * Robolectric tests of two output lists: MySpiltImageActivity's list of audio outputs and
 * MyMakeImageActivity's image list. output() writes a small PNG under the app cache path so each
 * list has real files. list() lays out the screen's PtrRecyclerView at 720x1200 so its view
 * holders exist, and tapItem() clicks an item's image the way a user would. Sharing reuses
 * MusicJobsTest.shared.
 */
package company.szkj.musiccut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.yljt.platform.photopicker.ApplicationCache;
import com.yljt.platform.widget.recyclerview.PtrRecyclerView;

import company.szkj.musiccut.mine.ImagePreViewActivity;
import company.szkj.musiccut.mine.MyMakeImageActivity;
import company.szkj.musiccut.splitimage.MySpiltImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutputsTest {

    /**
     * The content is always a 4x4 PNG, whatever the extension; the music list is matched by file
     * name here. mkdirs lets names such as sub/x be written.
     */
    static File output(String name) throws Exception {
        File file = new File(ApplicationCache.getAppCachePath(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Lays the list out and returns it (the items are the screen's own view holders). */
    static RecyclerView list(View screen) {
        RecyclerView rv = ((PtrRecyclerView) screen.findViewById(R.id.ptrRecyclerView)).getRefreshableView();
        // Idling first lets posted adapter updates land before measuring.
        ShadowLooper.idleMainLooper();
        // Without an exact measure and a layout, the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1200);
        return rv;
    }

    static void tapItem(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivDesignItemImage).performClick();
    }

    /**
     * The search box filters by part of the file name, and the empty view follows the count. Files
     * in sub/ are not listed: an empty search shows only the two top-level files, and cutMusic
     * matches alpha alone.
     */
    @Test
    public void outputListFiltersAndOpensThePlayer() throws Exception {
        MainActivity main = MusicJobsTest.home(false);
        main.findViewById(R.id.homeClick4).performClick();
        MySpiltImageActivity screen = Robolectric.buildActivity(MySpiltImageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        View empty = screen.findViewById(R.id.llEmpty);
        // Checked before any file is written, so the list starts empty.
        assertEquals(View.VISIBLE, empty.getVisibility());

        File alpha = output("alpha_cutMusic.mp3");
        output("beta_jointMusic.mp3");
        output("sub/gamma_cutMusic.mp3");
        EditText search = screen.findViewById(R.id.etSearchMusic);
        search.setText("cutMusic");
        RecyclerView rv = list(root);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
        search.setText("nothing");
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        search.setText("");
        assertEquals(2, list(root).getAdapter().getItemCount());

        search.setText("alpha");
        // The filtered list's only item is alpha, so position 0 opens it in MusicPlayActivity.
        tapItem(list(root), 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(alpha.getPath(), play.getStringExtra("music_path"));
    }

    /**
     * The image list also ignores sub/. Tapping the item opens the preview, whose share must hand
     * out the same bytes as the file, and whose folder button must ask for ACTION_GET_CONTENT on
     * the cache path.
     */
    @Test
    public void myImagesPreviewSharesAndOpensTheFolder() throws Exception {
        TestKit.agreedAndGranted();
        File image = output("made.png");
        output("sub/other.png");
        MyMakeImageActivity mine = Robolectric.buildActivity(MyMakeImageActivity.class).setup().get();
        RecyclerView rv = list(mine.getWindow().getDecorView());
        assertEquals(1, rv.getAdapter().getItemCount());
        tapItem(rv, 0);
        Intent toPreview = shadowOf(mine).getNextStartedActivity();
        assertEquals(image.getPath(), toPreview.getStringExtra("image_path"));

        ImagePreViewActivity preview = Robolectric.buildActivity(ImagePreViewActivity.class, toPreview).setup().get();
        assertTrue(TestKit.text(preview, R.id.tvImagePath).endsWith(image.getPath()));
        Uri stream = MusicJobsTest.shared(preview);
        // Reading through the content resolver checks that the URI really resolves to the file,
        // not just that it is well formed.
        byte[] shared = preview.getContentResolver().openInputStream(stream).readAllBytes();
        assertArrayEquals(Files.readAllBytes(image.toPath()), shared);

        preview.findViewById(R.id.tvImagePathOpen).performClick();
        Intent folder = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, folder.getAction());
        assertEquals(ApplicationCache.getAppCachePath(), folder.getData().toString());
    }
}
