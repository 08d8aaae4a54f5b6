/*
 * Extends VideoView so the MediaPlayer can be reached after preparation. The constructor puts its
 * own prepared listener on the base class. That listener stores the player and then forwards to
 * the caller's listener, which setOnPreparedListener only records. start and pause report the
 * resulting playing state to an optional listener.
 */
package company.szkj.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 可回报播放状态、可循环、可读视频尺寸的 VideoView
 */
public class MyVideoView extends VideoView {
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private OnPlayStateListener onPlayStateListener;

    public interface OnPlayStateListener {
        void onStateChanged(boolean isPlaying);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 记下准备好的 MediaPlayer，再转给调用方的监听
        super.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        // Overriding this keeps the internal listener in place. The caller's listener is only
        // stored and is called from the constructor's wrapper.
        this.onPreparedListener = listener;
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        this.onPlayStateListener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (onPlayStateListener != null) {
            // The state is read after the base call, so it is whatever isPlaying returns right
            // after starting.
            onPlayStateListener.onStateChanged(isPlaying());
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (onPlayStateListener != null) {
            onPlayStateListener.onStateChanged(isPlaying());
        }
    }

    public void setLooping(boolean looping) {
        // mediaPlayer is set only in the prepared callback, so this needs the video to be prepared
        // first.
        mediaPlayer.setLooping(looping);
    }

    public int getVideoWidth() {
        // Before preparation there is no player, so the size reads as 0.
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
    }
}
