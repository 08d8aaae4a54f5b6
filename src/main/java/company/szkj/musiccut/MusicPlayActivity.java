/*
 * Plays one audio file, named by the "music_path" intent extra, with play, pause and stop buttons,
 * a seek bar, and elapsed and total time labels. A round cover spins while the file plays, over a
 * blurred copy of the same image used as the background. The static MEDIAPLAYER_STATE field is the
 * shared state: the button handlers and lifecycle methods set it, updateButtonState maps it to
 * enabled buttons, and the handler reads it on each tick to advance, hold or clear the progress.
 * Stopping resets the MediaPlayer, so Play after Stop must run initMediaPlayer again before start.
 * The rotation is frozen and resumed through MyAnimatorUpdateListener.
 */
package company.szkj.musiccut;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yljt.platform.utils.AppUtils;
import com.yljt.platform.utils.FileUtils;
import com.yljt.platform.utils.LogUtil;
import com.yljt.platform.utils.MoneyUtils;
import com.yljt.platform.view.OnClick;
import com.yljt.platform.view.ViewInject;

import company.szkj.core.ABaseActivity;
import company.szkj.musiccut.musiccore.FastBlur;
import company.szkj.musiccut.musiccore.MyAnimatorUpdateListener;
import company.szkj.musiccut.musiccore.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MusicPlayActivity extends ABaseActivity {
    /**
     * Preference key for the flag read into taskVideo; its prefix is whatever
     * MoneyUtils.getCurTimeInt() returns when the class is first loaded, so the key stays fixed
     * for the rest of the process.
     */
    public static final String TASK_TAG_VIDEO = MoneyUtils.getCurTimeInt() + "_look_video";

    @ViewInject(R.id.ivMusicPlay)
    private RoundImageView ivMusicPlay;
    @ViewInject(R.id.llMusicBg)
    private LinearLayout llMusicBg;

    //音乐播放驱动
    private MediaPlayer mediaPlayer;
    //当前媒体文件路径
    private String path;
    //媒体播放时间
    @ViewInject(R.id.tvMusicPlayTime)
    private TextView tvMusicPlayTime;
    //媒体播放进度条
    @ViewInject(R.id.sbMusicPlay)
    private SeekBar sbMusicPlay;
    //当前媒体文件播放时间（毫秒）
    private int durationInt;
    //进度刷新次数（每次间隔 PLAY_FLAG_MESSAGE_DUR 毫秒）
    private int playMusicSeconds;
    //进度速度
    public static final int PLAY_FLAG_MESSAGE_DUR = 50;
    //通告更新进度条信息
    public static final int PLAY_FLAG_MESSAGE = 101;
    //音乐播放开始时间
    @ViewInject(R.id.tvMusicStartTime)
    private TextView tvMusicStartTime;
    //音乐播放结束时间
    @ViewInject(R.id.tvMusicEndTime)
    private TextView tvMusicEndTime;

    @ViewInject(R.id.btMusicPlay)
    private Button btMusicPlay;

    //放映播放状态
    private static int MEDIAPLAYER_STATE = 3;
    /**
     * Values for MEDIAPLAYER_STATE, which starts at the stop value 3; because that field is
     * static, its value is kept across instances of this activity within one process.
     */
    private static final int MEDIAPLAYER_IS_PLAYING = 1;
    private static final int MEDIAPLAYER_IS_PAUSE = 2;
    private static final int MEDIAPLAYER_IS_STOP = 3;

    //是否已完成看视频任务
    public boolean taskVideo;

    //音乐名称
    @ViewInject(R.id.tvMusicPlayName)
    private TextView tvMusicPlayName;
    //音乐大小
    @ViewInject(R.id.tvMusicPlaySize)
    private TextView tvMusicPlaySize;
    //音乐格式
    @ViewInject(R.id.tvMusicPlayFormat)
    private TextView tvMusicPlayFormat;

    //动画属性变化
    private ObjectAnimator anim;
    /**
     * Wraps anim so that playMedia, pauseMedia, stopMedia and the completion callback can freeze
     * and resume the rotation through its pause, play, isPause and isPlay calls.
     */
    private MyAnimatorUpdateListener listener;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_music_play);
        initHeaderView();
        setTitleBg(resources.getColor(R.color.theme_color));
        enableBack();
        setTitle(resources.getString(R.string.music_play_preview));

        setRightTitle(resources.getString(R.string.send));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppUtils.shareBySystem(mActivity, path, "audio/*");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Read before initCircleRound, which checks taskVideo to decide whether to run the usage
        // check.
        taskVideo = spUtils.getBoolean(TASK_TAG_VIDEO, false);

        // The player must exist and path must be set before initMediaPlayer runs at the end of
        // this method.
        mediaPlayer = new MediaPlayer();
        //用户选择的媒体路径
        path = getIntent().getStringExtra("music_path");
        tvMusicPlayName.setText(FileUtils.getFileName(path));
        tvMusicPlaySize.setText(FileUtils.getFileSize(path));
        tvMusicPlayFormat.setText(FileUtils.getFileExtension(path));

        initCircleRound();
        initMediaPlayer();
    }

    /**
     * 初始化圆形封面、模糊背景及旋转动画
     */
    public void initCircleRound() {
        ivMusicPlay.setOutsideColor(Color.BLUE);
        ivMusicPlay.setInsideColor(Color.RED);
        ivMusicPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_bg));
        //背景模糊处理
        Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.music_bg);
        Matrix matrix = new Matrix();
        // Shrinking each side to a tenth before blurring, e.g. 800 by 800 to 80 by 80, makes the
        // radius-5 blur spread across a wide area of the image and keeps the work small; the
        // drawable is then stretched to fill the background.
        float scale = 0.1f;
        matrix.postScale(scale, scale);
        Bitmap copyBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        Bitmap blurBitmap = FastBlur.doBlur(copyBitmap, 5, true);
        BitmapDrawable drawable = new BitmapDrawable(blurBitmap);

        llMusicBg.setBackgroundDrawable(drawable);

        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // One full turn every 4000 ms at constant speed, restarted from 0 and repeated without
        // end; only the Play button starts it.
        anim = ObjectAnimator.ofFloat(ivMusicPlay, "rotation", 0.0f, 360.0f);
        anim.setDuration(4000);
        anim.setInterpolator(linearInterpolator);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        listener = new MyAnimatorUpdateListener(anim);
        anim.addUpdateListener(listener);

        // The usage check runs only while the stored flag is false.
        if (!taskVideo) {
            userSystemUtils.checkIsUseTooMuch();
        }
    }

    @OnClick({R.id.btMusicPlay, R.id.btMusicPause, R.id.btMusicStop})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btMusicPlay:
                // Stop leaves the player reset to idle, so the data source must be set and
                // prepared again before start; after a pause the player is started as it is.
                if (MEDIAPLAYER_STATE == MEDIAPLAYER_IS_STOP) {
                    initMediaPlayer();
                }
                playMedia();
                // initSeekBar restarts the progress tick chain; playMusicSeconds is not cleared
                // here, so after a pause the count continues from where it stopped.
                anim.start();
                initSeekBar();
                break;
            case R.id.btMusicPause:
                pauseMedia();
                break;
            case R.id.btMusicStop:
                stopMedia();
                break;
        }
    }

    /**
     * 初始化媒体文件
     */
    private void initMediaPlayer() {
        try {
            // With a null path nothing is loaded and only the buttons are refreshed; a missing
            // file returns early and leaves the buttons as they were.
            if (path != null) {
                File file = new File(path);
                if (!file.exists()) {
                    Toast.makeText(this, "指定媒体文件不存在！", Toast.LENGTH_SHORT).show();
                    return;
                }
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();

                // The duration is in milliseconds, e.g. 125000 shows as 02:05 in both labels.
                durationInt = mediaPlayer.getDuration();
                tvMusicPlayTime.setText(formatTime(durationInt));
                tvMusicEndTime.setText(formatTime(durationInt));

                // On completion, stopMedia sets the stop state, so the next queued tick resets the
                // bar and the elapsed time to zero.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        LogUtil.e("MusicGet", "音乐播放结束");
                        listener.pause();
                        stopMedia();
                    }

                });
                // Compares the last four characters case-sensitively, so only a path ending in
                // exactly .mp4 gets a display surface; a path shorter than four characters throws
                // StringIndexOutOfBoundsException, which the general catch below prints before the
                // buttons are refreshed.
                String mediaFileName = path.substring(path.length() - 4, path.length());
                if (mediaFileName.equals(".mp4")) {
                    SurfaceView surfaceView = findViewById(R.id.sufaceViewVideoPlay);
                    SurfaceHolder surfaceHolder = surfaceView.getHolder();
                    // The video size is known only after prepare, which is why this step follows
                    // it.
                    surfaceHolder.setFixedSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    mediaPlayer.setDisplay(surfaceHolder);
                }
            }
        } catch (IOException e) {
            // The file is there but cannot be read or prepared, so there is nothing to play.
            e.printStackTrace();
            Toast.makeText(this, "媒体文件无法播放！", Toast.LENGTH_SHORT).show();
            // Play stays disabled, and the early return skips updateButtonState, which would
            // otherwise enable it again.
            findViewById(R.id.btMusicPlay).setEnabled(false);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the state is the stop value, as on the first load in a process, only Play is
        // enabled.
        updateButtonState(MEDIAPLAYER_STATE);
    }

    private void playMedia() {
        mediaPlayer.start();
        MEDIAPLAYER_STATE = MEDIAPLAYER_IS_PLAYING;
        updateButtonState(MEDIAPLAYER_STATE);
        // 如果是暂停状态，即恢复
        if (listener.isPause()) {
            listener.play();
        }
    }

    private void pauseMedia() {
        // Acts only while the player is playing, so a call made when stopped or already paused,
        // such as from onPause, changes nothing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            MEDIAPLAYER_STATE = MEDIAPLAYER_IS_PAUSE;
            updateButtonState(MEDIAPLAYER_STATE);
            if (listener.isPlay()) {
                listener.pause();     //暂停动画
            }
        }
    }


    private void stopMedia() {
        // reset() leaves durationInt unchanged; the state change tells a queued tick to clear the
        // progress, and the count is zeroed here too, since after a pause no tick is queued.
        mediaPlayer.reset();
        playMusicSeconds = 0;
        listener.pause();
        MEDIAPLAYER_STATE = MEDIAPLAYER_IS_STOP;
        updateButtonState(MEDIAPLAYER_STATE);
    }

    /**
     * 修改媒体播放按钮状态
     */
    private void updateButtonState(int state) {
        Button buttonPlay = findViewById(R.id.btMusicPlay);
        Button buttonPause = findViewById(R.id.btMusicPause);
        Button buttonStop = findViewById(R.id.btMusicStop);

        // Each state enables only the buttons whose action makes sense from it; any other value
        // leaves the buttons untouched.
        switch (state) {
            case MEDIAPLAYER_IS_PLAYING: // 播放放映
                buttonPlay.setEnabled(false);
                buttonPause.setEnabled(true);
                buttonStop.setEnabled(true);
                break;

            case MEDIAPLAYER_IS_PAUSE: // 暂停
                buttonPlay.setEnabled(true);
                buttonPause.setEnabled(false);
                buttonStop.setEnabled(true);
                break;

            case MEDIAPLAYER_IS_STOP: // 停止
                buttonPlay.setEnabled(true);
                buttonPause.setEnabled(false);
                buttonStop.setEnabled(false);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseMedia();   //进入后台时暂停播放
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the pause state is resumed; a pause made with the Pause button sets the same value
        // as one made by onPause, so both are resumed here.
        if (MEDIAPLAYER_STATE == MEDIAPLAYER_IS_PAUSE) {
            mediaPlayer.start();
            MEDIAPLAYER_STATE = MEDIAPLAYER_IS_PLAYING;
            updateButtonState(MEDIAPLAYER_STATE);

            // The handler dropped its tick while paused, so a new one is needed to restart
            // progress updates; a tick still queued from before the pause is dropped first.
            handler.removeMessages(PLAY_FLAG_MESSAGE);
            handler.sendEmptyMessageDelayed(PLAY_FLAG_MESSAGE, PLAY_FLAG_MESSAGE_DUR);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopMedia resets the player and the state before release frees it; the player cannot be
        // used after release.
        stopMedia();
        mediaPlayer.release();
    }

    /**
     * 刷新播放进度
     */
    private Handler handler = new Handler() {
        // The handler is built during activity construction on the main thread, so its ticks run
        // there and can touch views directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick checks the shared state: stop clears the count and the display, pause ends
            // the chain by not rescheduling, and play advances by one step.
            if (MEDIAPLAYER_STATE == MEDIAPLAYER_IS_STOP) {
                handler.removeMessages(PLAY_FLAG_MESSAGE);
                playMusicSeconds = 0;
                sbMusicPlay.setProgress(0);
                tvMusicStartTime.setText(formatTime(0));
            } else if (MEDIAPLAYER_STATE == MEDIAPLAYER_IS_PAUSE) {
                handler.removeMessages(PLAY_FLAG_MESSAGE);
            } else {
                playMusicSeconds++;
                // Progress is the tick count times 50 ms, not the player's own position, e.g. 40
                // ticks give 2000 ms, shown as 00:02.
                int progress = playMusicSeconds * PLAY_FLAG_MESSAGE_DUR;
                sbMusicPlay.setProgress(progress);
                tvMusicStartTime.setText(formatTime(progress));
                handler.sendEmptyMessageDelayed(PLAY_FLAG_MESSAGE, PLAY_FLAG_MESSAGE_DUR);
            }
        }
    };

    private void initSeekBar() {
        tvMusicEndTime.setText(formatTime(durationInt));
        // Dropping any queued tick first keeps a single chain, so repeated Play presses do not
        // double the update rate.
        handler.removeMessages(PLAY_FLAG_MESSAGE);
        handler.sendEmptyMessageDelayed(PLAY_FLAG_MESSAGE, PLAY_FLAG_MESSAGE_DUR);
        // The maximum is the duration in milliseconds, the same unit as the tick-based progress.
        sbMusicPlay.setMax(durationInt);
        sbMusicPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; the handler's setProgress calls arrive with
                // fromUser false, so they do not trigger a seek.
                if (fromUser) {
                    // E.g. a drag to 3000 ms sets the count to 60, so the next tick shows 3050.
                    mediaPlayer.seekTo(progress);
                    // The ticks count on from the dragged position.
                    playMusicSeconds = progress / PLAY_FLAG_MESSAGE_DUR;
                }
            }
        });
    }

    private String formatTime(int time) {
        // The millisecond count is formatted as a time after the epoch, so only minutes and
        // seconds show: 3725000 ms, which is 1 h 2 min 5 s, prints as 02:05.
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // 按时长格式化，不受设备时区影响
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }
}
