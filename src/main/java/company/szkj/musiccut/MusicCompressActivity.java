/*
 * Plays one audio or video file whose path arrives in the launching Intent under "music_path". It
 * shows the file's name, size, extension and duration, a spinning round cover over a blurred
 * background, and a seek bar with an elapsed-time label driven by a 50 ms Handler tick. The play,
 * pause and stop buttons move a shared state field between playing, paused and stopped.
 * updateButtonState enables the buttons for each state, and the tick handler reads the same field
 * to keep counting, halt, or reset the display. The compress button re-encodes the file with
 * ffmpeg at a lower audio bitrate and, on success, opens the player activity on the result and
 * finishes this one.
 */
package company.szkj.musiccut;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import com.framework.callback.OnLoadDataListener;
import com.yljt.platform.utils.AppUtils;
import com.yljt.platform.utils.FileUtils;
import com.yljt.platform.utils.LogUtil;
import com.yljt.platform.view.OnClick;
import com.yljt.platform.view.ViewInject;

import company.szkj.core.ABaseActivity;
import company.szkj.core.VideoFFmpegUtils;
import company.szkj.musiccut.musiccore.FastBlur;
import company.szkj.musiccut.musiccore.MyAnimatorUpdateListener;
import company.szkj.musiccut.musiccore.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MusicCompressActivity extends ABaseActivity {

    @ViewInject(R.id.btMusicPlay)
    private Button btMusicPlay;

    @ViewInject(R.id.tvMusicStartTime)
    private TextView tvMusicStartTime;

    @ViewInject(R.id.tvMusicEndTime)
    private TextView tvMusicEndTime;

    @ViewInject(R.id.sbMusicPlay)
    private SeekBar sbMusicPlay;

    @ViewInject(R.id.ivMusicPlay)
    private RoundImageView ivMusicPlay;

    @ViewInject(R.id.llMusicBg)
    private LinearLayout llMusicBg;

    @ViewInject(R.id.tvMusicPlaySize)
    private TextView tvMusicPlaySize;

    @ViewInject(R.id.tvMusicPlayTime)
    private TextView tvMusicPlayTime;

    @ViewInject(R.id.tvMusicPlayFormat)
    private TextView tvMusicPlayFormat;

    @ViewInject(R.id.tvMusicPlayName)
    private TextView tvMusicPlayName;

    /**
     * Duration in milliseconds, read from the prepared player; it sets the seek bar's maximum and
     * the text of both duration labels.
     */
    private int durationInt;

    /**
     * May be null when the extra is absent, in which case initMediaPlayer loads nothing.
     */
    private String path ;
    private MediaPlayer mediaPlayer;

    private ObjectAnimator anim;
    /**
     * Built around anim, so pause, play and stop switch the rotation through this listener rather
     * than stopping or restarting anim.
     */
    private MyAnimatorUpdateListener listener;

    public static final int PLAY_FLAG_MESSAGE = 101;
    /**
     * Both the tick delay and the milliseconds each tick adds to the shown progress.
     */
    public static final int PLAY_FLAG_MESSAGE_DUR = 50;



    /**
     * Counts ticks, not seconds: progress is count times 50 ms, so 20 ticks give 1000 ms, shown as
     * 00:01.
     */
    private int playMusicSeconds;

    private String startTimeStr = "00:00:00";
    private String endTimeStr = "00:00:30";
    private String cutTimeStr = "00:00:08";



    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_music_compress);

        initHeaderView();
        setTitleBg(resources.getColor(R.color.theme_color));
        enableBack();
        setTitle(resources.getString(R.string.music_compress));
        setRightTitle(resources.getString(R.string.send));

        // The right header action passes the current path to AppUtils.shareBySystem.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppUtils.shareBySystem(mActivity, path, "*/*");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Created before initMediaPlayer, which sets the data source on this instance.
        mediaPlayer = new MediaPlayer();

        path = getIntent().getStringExtra("music_path");

        tvMusicPlayName.setText(FileUtils.getFileName(path));
        tvMusicPlaySize.setText(FileUtils.getFileSize(path));
        tvMusicPlayFormat.setText(FileUtils.getFileExtension(path));

        // Must run before any play click, since anim and listener are created there.
        initCircleRound();
        initMediaPlayer();

    }


    // 圆形处理
    public void initCircleRound() {
        //设置边框颜色
        ivMusicPlay.setOutsideColor(Color.BLUE);
        ivMusicPlay.setInsideColor(Color.RED);
        ivMusicPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_bg));

        //把一张图片模糊化
        //1.先将图片转换为bitMap
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.music_bg);
//把原图进行缩放后再模糊
        Matrix matrix =new Matrix();
//缩放比例
        matrix.postScale(0.1f, 0.1f);
        // Scaling by 0.1 turns a 1000×800 image into 100×80, so the radius-5 blur covers a large
        // share of it and runs on far fewer pixels.
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,true);

        final Bitmap blurBitmap = FastBlur.doBlur(bitmap2, 5, true);
        Drawable drawable = new BitmapDrawable(blurBitmap);
        llMusicBg.setBackgroundDrawable(drawable);



        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // One turn every 15 s at constant speed, repeating without end.
        anim = ObjectAnimator.ofFloat(ivMusicPlay,
                "rotation", 0f, 360f);

        anim.setDuration(15000);
        anim.setInterpolator(linearInterpolator);
        anim.setRepeatMode(ValueAnimator.RESTART);//动画结束之后，从头开始
        anim.setRepeatCount(ValueAnimator.INFINITE);//表示这个动画重复次数：这里写infinite的话表示是无限循环
        listener = new MyAnimatorUpdateListener(anim);

        anim.addUpdateListener(listener);//监听动画的过程
    }



    @OnClick({R.id.btMusicCompress, R.id.btMusicPlay, R.id.btMusicStop, R.id.btMusicPause})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.btMusicCompress:
                //执行音频压缩
                compressMusic(path);
                break;

            case R.id.btMusicPlay:
                //播放
                if (MEDIAPLAYER_STATE == MEDIAPLAYER_IS_STOP){
                    initMediaPlayer();
                }
                playMedia();
                anim.start();


                //设置进度条
                initSeekBar();

                // Starts the 50 ms progress tick loop, dropping a tick still queued from before a
                // pause.
                handler.removeMessages(PLAY_FLAG_MESSAGE);
                handler.sendEmptyMessageDelayed(PLAY_FLAG_MESSAGE,PLAY_FLAG_MESSAGE_DUR);
                break;

            case R.id.btMusicStop:
                //停止
                stopMedia();

                break;

            case R.id.btMusicPause:
                //暂停
                pauseMedia();

                break;
        }
    }




    /**
     * Starts as stopped (3). Because it is static, it belongs to the class rather than to each
     * activity instance.
     */
    private static int MEDIAPLAYER_STATE = 3;
    private static final int MEDIAPLAYER_IS_PLAYING = 1;
    private static final int MEDIAPLAYER_IS_PAUSE = 2;
    private static final int MEDIAPLAYER_IS_STOP = 3;


    private void initMediaPlayer() {

        // With a null path nothing is loaded, but the method still reaches updateButtonState
        // below.
        if(path!=null){
            File file = new File(path);
            if(!file.exists()){
                Toast.makeText(this, "指定媒体文件不存在！", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            try {
                mediaPlayer.setDataSource(path);////设置要播放的文件路径
                // prepare runs synchronously, so getDuration is valid on the next line.
                mediaPlayer.prepare();

                durationInt = mediaPlayer.getDuration();
                tvMusicPlayTime.setText(formatTime(durationInt));
                tvMusicEndTime.setText(formatTime(durationInt));

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // At the end of playback the rotation pauses and stopMedia resets the
                        // player; the next tick then sees the stopped state and zeroes the
                        // display.
                        LogUtil.e("MusicGet", "音乐播放结束");

                        listener.pause();
                        stopMedia();
                    }
                });

                // Only a path ending in ".mp4" gets a display surface, sized to the video's
                // reported width and height.
                if(path.substring(path.length()-4, path.length()).equals(".mp4")){
                    SurfaceView surfaceView = findViewById(R.id.sufaceViewVideoPlay);
                    SurfaceHolder surfaceHolder = surfaceView.getHolder();//取得holder
                    surfaceHolder.setFixedSize(mediaPlayer.getVideoWidth(),
                            mediaPlayer.getVideoHeight());//设置分辨率
                    mediaPlayer.setDisplay(surfaceHolder);// 将视频画面输出到SurfaceView
                }
            } catch (IOException e) {
                // The file is there but cannot be read or prepared, so there is nothing to play.
                e.printStackTrace();
                Toast.makeText(this, "媒体文件无法播放！", Toast.LENGTH_SHORT).show();
                findViewById(R.id.btMusicPlay).setEnabled(false);
                return;
            } catch (Exception e) {
                // Other failures are only logged, and control falls through to updateButtonState.
                e.printStackTrace();
            }
        }
        // On first load the state is stopped, so only play is enabled.
        updateButtonState(MEDIAPLAYER_STATE);
    }

    //播放视频或音频
    private void playMedia() {
        mediaPlayer.start();
        MEDIAPLAYER_STATE = MEDIAPLAYER_IS_PLAYING;
        updateButtonState(MEDIAPLAYER_IS_PLAYING);

        // Resumes the rotation only when the listener reports it paused, so a repeated play does
        // not toggle it again.
        if (listener.isPause()){
            listener.play();
        }
    }

    // 暂停视频或音频
    private void pauseMedia() {
        // Does nothing unless the player is playing, so onPause while stopped leaves the state as
        // it is.
        if (mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            MEDIAPLAYER_STATE = MEDIAPLAYER_IS_PAUSE;
            updateButtonState(MEDIAPLAYER_STATE);

            if (listener.isPlay()){
                listener.pause();
            }

        }
    }

    //停止视频或音频
    private void stopMedia() {
        // reset returns the player to idle but keeps the object for reuse; release, called only in
        // onDestroy, ends it.
        mediaPlayer.reset();//与release不同
        // Zeroed here as well as by a queued tick, since after a pause no tick is queued.
        playMusicSeconds = 0;
        listener.pause();
        MEDIAPLAYER_STATE = MEDIAPLAYER_IS_STOP;
        updateButtonState(MEDIAPLAYER_IS_STOP);

    }

    /**
     * Play is enabled unless playing; pause only while playing; stop unless stopped. Any other
     * value changes nothing.
     */
    private void updateButtonState(int playState) {

        Button btPlay = findViewById(R.id.btMusicPlay);
        Button btPause = findViewById(R.id.btMusicPause);
        Button btStop = findViewById(R.id.btMusicStop);

        if (playState == MEDIAPLAYER_IS_PLAYING){
            btPlay.setEnabled(false);
            btPause.setEnabled(true);
            btStop.setEnabled(true);
        }else if (playState == MEDIAPLAYER_IS_PAUSE){
            btPlay.setEnabled(true);
            btPause.setEnabled(false);
            btStop.setEnabled(true);
        }else if (playState == MEDIAPLAYER_IS_STOP){
            btPlay.setEnabled(true);
            btPause.setEnabled(false);
            btStop.setEnabled(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the foreground while playing moves the state to paused, which onResume checks.
        pauseMedia();

    }

    @Override
    public void onResume() {
        super.onResume();
        // A pause made by the user before leaving sets the same state, so that playback resumes
        // here too.
        if (MEDIAPLAYER_STATE == MEDIAPLAYER_IS_PAUSE) {

            mediaPlayer.start();
            MEDIAPLAYER_STATE = MEDIAPLAYER_IS_PLAYING;
            updateButtonState(MEDIAPLAYER_IS_PLAYING);

            // The paused branch of the handler removed the tick, so the loop is started again
            // here.
            handler.removeMessages(PLAY_FLAG_MESSAGE);
            handler.sendEmptyMessageDelayed(PLAY_FLAG_MESSAGE,PLAY_FLAG_MESSAGE_DUR);

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopMedia puts the state and listener in their stopped form before release frees the
        // player.
        stopMedia();
        mediaPlayer.release();

    }


    private void initSeekBar() {
        tvMusicEndTime.setText(formatTime(durationInt));

        // The maximum is in milliseconds, so progress values feed seekTo directly.
        sbMusicPlay.setMax(durationInt);
        sbMusicPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    mediaPlayer.seekTo(progress);//设置当前播放的位置
                    // The ticks count on from the dragged position.
                    playMusicSeconds = progress / PLAY_FLAG_MESSAGE_DUR;
                }
            }
        });
    }

    private String formatTime(int length) {

        // The milliseconds are treated as an offset from the epoch. With UTC, 65,000 ms formats as
        // 01:05, and minutes wrap after an hour, so 3,660,000 ms shows 01:00.
        Date date = new Date(length);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // 按时长格式化，不受设备时区影响
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        //把指定的时间转换为制定的时间的格式
        return sdf.format(date);

    }

    /**
     * Created with no Looper argument, it runs on the thread that builds the activity, so its
     * branches can update views directly.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Stopped: clears any pending tick and puts the bar and the elapsed-time label back to
            // zero.
            if (MEDIAPLAYER_STATE == MEDIAPLAYER_IS_STOP){
                //停止重置
                handler.removeMessages(PLAY_FLAG_MESSAGE);

                playMusicSeconds = 0;
                sbMusicPlay.setProgress(0);
                tvMusicStartTime.setText(formatTime(0));

            } else if (MEDIAPLAYER_STATE == MEDIAPLAYER_IS_PAUSE){
                // Paused: drops any queued tick, ending the loop until play or onResume sends a
                // new one.
                handler.removeMessages(PLAY_FLAG_MESSAGE);
            }else {
                // Playing: advance one tick and reschedule; only this branch keeps the loop alive.
                playMusicSeconds ++;
                int progress = playMusicSeconds * PLAY_FLAG_MESSAGE_DUR;
                sbMusicPlay.setProgress(progress);

                tvMusicStartTime.setText(formatTime(progress));
                handler.sendEmptyMessageDelayed(PLAY_FLAG_MESSAGE,PLAY_FLAG_MESSAGE_DUR);
            }




        }
    };


    private void compressMusic(final String path) {
        // The output gets an .mp3 name, and ffmpeg picks the MP3 encoder from that extension.
        final String outPut = ApplicationLL.getRandomFileName("jointMusic.mp3");

        // The audio is re-encoded at 64 kbit/s, below the usual 128 kbit/s and up of a song.
        final String[] cmds = {"ffmpeg", "-i", path, "-b:a", "64k", outPut};

        VideoFFmpegUtils videoFFmpegUtils = new VideoFFmpegUtils(mActivity);
        // On success the new file opens in MusicPlayActivity under the same "music_path" extra,
        // and this activity finishes.
        videoFFmpegUtils.exeCommends(cmds, "正在努力压缩音频...", new OnLoadDataListener() {
            @Override
            public void loadSuccess() {
                Intent intent = new Intent(mActivity,MusicPlayActivity.class);
                intent.putExtra("music_path",outPut);
                startActivity(intent);
                finish();

            }
        });
    }



}
