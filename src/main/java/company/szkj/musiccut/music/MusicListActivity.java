/*
 * Audio picker screen. It walks the whole external storage tree and keeps files whose extension is
 * in a fixed list. It shows their names in a plain list and returns the tapped file's path as a
 * RESULT_OK result.
 */
package company.szkj.musiccut.music;

import android.content.Intent;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yljt.platform.utils.FileUtils;
import com.yljt.platform.view.ViewInject;

import company.szkj.core.ABaseActivity;
import company.szkj.core.FileBrowserManage;
import company.szkj.musiccut.R;
import company.szkj.musiccut.mine.MaterialBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列出存储卡（含子目录）里的音频文件，点选一个后以 "music_path" 返回
 */
public class MusicListActivity extends ABaseActivity {
    private static final List<String> AUDIO_ENDINGS = Arrays.asList("mp3", "aac", "m4a", "wav", "flac", "ogg", "amr", "wma");

    @ViewInject(R.id.lvMusic)
    private ListView lvMusic;
    @ViewInject(R.id.tvEmpty)
    private TextView tvEmpty;

    /**
     * Filled in the same order as the displayed names, so a list position indexes the matching
     * bean.
     */
    private final List<MaterialBean> musicList = new ArrayList<>();

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_music_list);
        initHeaderView();
        setTitleBg(resources.getColor(R.color.theme_color));
        enableBack();
        setTitle("选择音频");

        List<String> names = new ArrayList<>();
        // An empty key matches every file, and the scan runs synchronously while the view is
        // built.
        for (MaterialBean bean : FileBrowserManage.getFileList(Environment.getExternalStorageDirectory().getPath(), "", true)) {
            // The extension is lowercased before the lookup, so an upper-case extension such as
            // MP3 still matches.
            if (AUDIO_ENDINGS.contains(FileUtils.getFileExtension(bean.name).toLowerCase())) {
                musicList.add(bean);
                names.add(bean.name);
            }
        }
        // tvEmpty shows in place of the list when no audio file was found.
        lvMusic.setEmptyView(tvEmpty);
        lvMusic.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvMusic.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra("music_path", musicList.get(position).path);
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
