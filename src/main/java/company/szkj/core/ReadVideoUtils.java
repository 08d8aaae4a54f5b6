/*
 * Reads a video file's duration and rotation with MediaMetadataRetriever and converts the duration
 * to seconds. The retriever is released in finally, whether reading succeeds or throws.
 */
package company.szkj.core;

import android.media.MediaMetadataRetriever;

public class ReadVideoUtils {

    /** 读不到（文件无效或没有时长、旋转信息）时抛出异常 */
    public static ReadVideoInfo getThisVideoInfo(String path) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            ReadVideoInfo info = new ReadVideoInfo();
            // For example, 65300 ms becomes 65.3f seconds.
            info.duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
            info.rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            return info;
        } finally {
            retriever.release();
        }
    }
}
