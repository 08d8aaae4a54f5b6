/*
 * Plays one local audio or video file passed in the "music_path" extra and trims a chosen span of
 * it with an ffmpeg command. Setup runs in addViewIntoContent: the player is prepared first, so
 * its duration in milliseconds can size the progress bar and, in whole seconds, the range bar that
 * picks the cut. Play, pause and stop go through one static state field. That field drives which
 * buttons are enabled, the spinning cover animation and a 50 ms handler loop that advances the
 * progress bar. Cutting needs a logged-in VIP; otherwise a dialog offers the VIP page or a
 * rate-the-app task, which a second, one-second handler times and onResume checks.
 */
package company.szkj.musiccut;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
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
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.yljt.platform.common.OnSuccessListener;
import com.yljt.platform.utils.AlertUtil;
import com.yljt.platform.utils.AppInstallationUtil;
import com.yljt.platform.utils.FileUtils;
import com.yljt.platform.utils.LogUtil;
import com.yljt.platform.view.OnClick;
import com.yljt.platform.view.ViewInject;

import company.szkj.core.ABaseActivity;
import company.szkj.core.VideoFFmpegNewUtils;
import company.szkj.musiccut.musiccore.FastBlur;
import company.szkj.musiccut.musiccore.MyAnimatorUpdateListener;
import company.szkj.musiccut.musiccore.RoundImageView;
import company.szkj.musiccut.user.OnLoadDataNewListener;
import company.szkj.usersystem.AVipActivity;
import company.szkj.usersystem.SelectedGetChanceDialog;
import company.szkj.usersystem.UserSystemUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MusicCutActivity extends ABaseActivity {

    @ViewInject(R.id.ivMusicPlay)
    private RoundImageView ivMusicPlay;
    @ViewInject(R.id.tvMusicPlayName)
    private TextView tvMusicPlayName;
    @ViewInject(R.id.tvMusicPlaySize)
    private TextView tvMusicPlaySize;
    @ViewInject(R.id.tvMusicPlayFormat)
    private TextView tvMusicPlayFormat;
    @ViewInject(R.id.sbMusicPlay)
    private SeekBar sbMusicPlay;
    @ViewInject(R.id.tvMusicPlayTime)
    private TextView tvMusicPlayTime;
    @ViewInject(R.id.tvMusicStartTime)
    private TextView tvMusicStartTime;
    @ViewInject(R.id.tvMusicEndTime)
    private TextView tvMusicEndTime;
    @ViewInject(R.id.rangeSeekBar)
    private RangeSeekBar rangeSeekBar;
    @ViewInject(R.id.tvStartTime)
    private TextView tvStartTime;
    @ViewInject(R.id.tvEndTime)
    private TextView tvEndTime;
    @ViewInject(R.id.btMusicPlay)
    private Button btMusicPlay;
    @ViewInject(R.id.llMusicBg)
    private LinearLayout llMusicBg;


    private MediaPlayer mediaPlayer;
    /**
     * These strings hold the output of secToTime; refreshVideoTimes overwrites all three, and
     * startTimeStr and cutTimeStr become the -ss and -t values of the ffmpeg command.
     */
    private String startTimeStr = "00:00:00";
    private String endTimeStr = "00:00:30";
    private String cutTimeStr = "00:00:08";
    /**
     * These are the range bounds in seconds taken from the range bar, kept as floats and truncated
     * to int only when formatted.
     */
    private float startTime = 0;
    private float endTime = 0;
    private String path;
    /**
     * This is the extension of the output file; it switches to aac after a failed mp3 cut and
     * stays that way for the rest of this activity.
     */
    private String mediaFormat = "mp3";

    //    设置播放状态
    private static int MEDIAPLAYER_STATE = 3;
    //    自定义播放状态，播放中
    private static final int MEDIAPLAYER_IS_PLAYING = 0x0001;
    //    自定义播放状态，暂停中
    private static final int MEDIAPLAYER_IS_PAUSE = 0x0002;
    //    自定义播放状态，停止
    private static final int MEDIAPLAYER_IS_STOP = 0x0003;
    //    进度刷新消息及间隔(毫秒)
    public static final int PLAY_FLAG_MESSAGE = 0x0065;
    /**
     * 0X0032 is 50, so the progress handler ticks every 50 ms and each tick stands for 50 ms of
     * playback.
     */
    public static final int PLAY_FLAG_MESSAGE_DUR = 0X0032;
    //    进度刷新次数
    private int playMusicSeconds;
    /**
     * This is the duration in milliseconds from the prepared player; it stays 0 when the path is
     * null or preparing fails, which initSpeed then raises to 1 second.
     */
    private int durationInt;
    private ObjectAnimator anim;
    /**
     * playMedia, pauseMedia, stopMedia and the completion callback pause and resume the rotation
     * through this listener rather than through the animator.
     */
    private MyAnimatorUpdateListener listener;
    /**
     * isStartPinJia is set by the one-second timer from its second tick on and is consumed by
     * freshCommentStatus; taskComment mirrors the stored comment-task flag.
     */
    public boolean isStartPinJia;
    public boolean taskComment;

    @Override
    public void addViewIntoContent() {

        addView(R.layout.activity_music_cut);
        path = getIntent().getStringExtra("music_path");
        initHeaderView();
        setTitleBg(resources.getColor(R.color.theme_color));
        enableBack();
        setTitle(resources.getString(R.string.music_cut));
        mediaPlayer = new MediaPlayer();

        tvMusicPlayName.setText(FileUtils.getFileName(path));
        tvMusicPlaySize.setText(FileUtils.getFileSize(path));
        tvMusicPlayFormat.setText(FileUtils.getFileExtension(path));

        // initMediaPlayer must run before initSpeed, since initSpeed reads the durationInt it
        // sets.
        initCircleRound();
        initMediaPlayer();
        initSpeed();
    }


    public void initCircleRound() {
        ivMusicPlay.setOutsideColor(Color.BLUE);
        ivMusicPlay.setInsideColor(Color.RED);
        ivMusicPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_bg));
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.music_bg);
        //创建bitmap
        Matrix mx = new Matrix();
        // The cover is scaled to a tenth of each side before the radius-5 blur, and the result is
        // stretched as the background of llMusicBg.
        mx.postScale(0.1f, 0.1f);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mx, true);//设置指定宽度，高度，并过滤
        bmp = FastBlur.doBlur(bmp, 5, true);
        Drawable drawable = new BitmapDrawable(bmp);
        llMusicBg.setBackgroundDrawable(drawable);

        //LinearInterpolator为匀速效果，Accelerate为加速效果，Decelerate为减速效果。
        TimeInterpolator lin = new LinearInterpolator();
        //旋转360度
        anim = ObjectAnimator.ofFloat(ivMusicPlay, "rotation", 0f, 360f);
        // The image makes one full turn every 15 seconds and restarts from 0 without end.
        anim.setDuration(15000);
        anim.setInterpolator(lin);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        listener = new MyAnimatorUpdateListener(anim);
        anim.addUpdateListener(listener);
    }

    //    统计评价时间
    private int spentTime = 0;
    private final int LOOPER_COMMENT = 101;
    private final long DEFAULT_TIME = 1000;

    /**
     * This handler runs once a second after startPingJia and keeps re-posting itself until
     * stopPingJia. The first tick only moves spentTime from 0 to 1; from the second tick on, about
     * two seconds after start, isStartPinJia is set.
     */
    private Handler mRemainSecondsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (spentTime > 0) {
                isStartPinJia = true;
            }
            spentTime++;
            mRemainSecondsHandler.sendEmptyMessageDelayed(LOOPER_COMMENT, DEFAULT_TIME);
        }
    };

    //    开启评价计时
    private void startPingJia() {
        // spentTime is reset before queuing, so freshCommentStatus measures only the time since
        // this rating request succeeded.
        spentTime = 0;
        mRemainSecondsHandler.sendEmptyMessageDelayed(LOOPER_COMMENT, DEFAULT_TIME);
    }

    //    停止评价计时
    private void stopPingJia() {
        mRemainSecondsHandler.removeMessages(LOOPER_COMMENT);
    }

    //    开始评价
    public void pingJia() {
        // The timer starts only when the rating call reports success; a failure leaves it idle.
        AppInstallationUtil.pingjiaMyApp(mActivity, new OnSuccessListener() {
            @Override
            public void success(String taskDescription) {
                startPingJia();
            }

            @Override
            public void failed(String des) {

            }
        });
    }


    /**
     * This is called from onResume, so the seconds counted while the user was away are checked on
     * return. Example: returning after 8 ticks gives spentTime 8, which passes the test of 7;
     * returning after 4 does not, and the flag stays unset.
     */
    protected void freshCommentStatus() {
        if (isStartPinJia) {
            isStartPinJia = false;
            stopPingJia();
            taskComment = userSystemUtils.getSpUtils().getBoolean(UserSystemUtils.TASK_TAG_COMMENT, false);
            if (spentTime >= 7) {
                if (!taskComment) {
                    // The flag is stored before toBeVipTask runs, so this method does not grant
                    // the task a second time.
                    userSystemUtils.getSpUtils().putBoolean(UserSystemUtils.TASK_TAG_COMMENT, true);
                    userSystemUtils.toBeVipTask(new OnLoadDataListener() {
                        @Override
                        public void loadSuccess() {
                            new XPopup.Builder(mActivity).asConfirm("温馨提示", "恭喜你获得1天Vip试用机会!", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {

                                }
                            }).show();
                        }
                    });
                }
            }
        }
    }


    @OnClick({R.id.btMusicPlay, R.id.btMusicPause, R.id.btMusicStop, R.id.btMusicCut})
    private void onClick(View view) {
        switch (view.getId()) {
//            播放开始
            case R.id.btMusicPlay:
                // stopMedia resets the player to idle, so after a stop the data source must be set
                // and prepared again before start.
                if (MEDIAPLAYER_STATE == MEDIAPLAYER_IS_STOP) {
                    initMediaPlayer();
                }
                playMedia();
                anim.start();
                // initSeekBar also clears any queued tick and starts a fresh 50 ms loop.
                initSeekBar();
                break;
//            播放暂停
            case R.id.btMusicPause:
                pauseMedia();
                break;
//            播放停止
            case R.id.btMusicStop:
                stopMedia();
                break;
//            音频剪辑
            case R.id.btMusicCut:
                if (userSystemUtils.checkUserLoginStatus(mActivity)) {
                    if (userSystemUtils.checkIsVip()) {
                        cutMusic(path);
                    } else {
                        // appUseMode comes from the app config and is 0 when none is loaded; it is
                        // forced to 0 once the comment task is done, and it is the mode passed to
                        // the dialog below.
                        int appUseMode = ApplicationLL.instance.configInfo != null ? ApplicationLL.instance.configInfo.appUseMode : 0;
                        boolean taskComment = userSystemUtils.getSpUtils().getBoolean(UserSystemUtils.TASK_TAG_COMMENT, false);
                        if (taskComment) {
                            appUseMode = 0;
                        }
                        String contentTip = userSystemUtils.checkIsOpenVipOld() ? resources.getString(R.string.vip_service_open_again_tip) : resources.getString(R.string.vip_service_open_tip);
                        SelectedGetChanceDialog dialog=new SelectedGetChanceDialog();
                        dialog.setOnSelectedMode(new SelectedGetChanceDialog.OnSelectedMode() {
                            @Override
                            public void setMode(int type) {
                                // Type 0 opens the VIP page and type 1 starts the rate-the-app
                                // route; any other value does nothing.
                                switch (type){
                                    case 0:
                                        goActivity(AVipActivity.class);
                                        break;
                                    case 1:
                                        pingJia();
                                        break;
                                }
                            }
                        });
                        dialog.showDialog(mActivity,contentTip,appUseMode);
                    }
                }
                break;
        }
    }


    //    初始化多媒体播放器
    private void initMediaPlayer() {
        // A null path skips loading and only sets the buttons; a missing file returns before the
        // buttons are set.
        if (path != null) {
            File file = new File(path);
            if (!file.exists()) {
                Toast.makeText(this, "指定媒体文件不存在！", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                mediaPlayer.setDataSource(path);
                // prepare blocks until the file is ready, so getDuration below returns the length
                // in milliseconds.
                mediaPlayer.prepare();
                durationInt = mediaPlayer.getDuration();
                tvMusicPlayTime.setText(formatTime(durationInt));
                tvMusicEndTime.setText(formatTime(durationInt));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        LogUtil.e("MusicGet", "音乐播放结束");
                        // At the natural end the rotation pauses and stopMedia resets the player;
                        // the next queued progress tick then sees the stop state and zeroes the
                        // bar.
                        listener.pause();
                        stopMedia();
                    }
                });
                // Only a path ending in .mp4 gets the SurfaceView for video output. A path shorter
                // than four characters makes substring throw, which falls into the general catch
                // below and still reaches updateButtonState.
                if (path.substring(path.length() - 4, path.length()).equals(".mp4")) {
                    SurfaceHolder holder = ((SurfaceView) findViewById(R.id.sufaceViewVideoPlay)).getHolder();//取得holder
                    holder.setFixedSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    mediaPlayer.setDisplay(holder);
                }
            } catch (IOException e) {
                // The file is there but cannot be read or prepared, so there is nothing to play.
                e.printStackTrace();
                Toast.makeText(this, "媒体文件无法播放！", Toast.LENGTH_SHORT).show();
                // Play is disabled so an unprepared player is not started, and the return skips
                // updateButtonState.
                btMusicPlay.setEnabled(false);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With the initial stop state, this enables play only.
        updateButtonState(MEDIAPLAYER_STATE);
    }


    private void initSpeed() {
        // Integer division drops the partial second before the float conversion: 125400 ms gives
        // 125, and anything under 1000 ms gives 0, which is raised to 1 after the alert.
        float value = durationInt / 1000;
        if (value < 1) {
            AlertUtil.showDialogAlert(mActivity, "视频时间已剪辑到最少的1秒钟了噢!");
            value = 1;
        }

        endTime = value;
        refreshVideoTimes();

        //设置两边值
        rangeSeekBar.setRange(0, value, 1, 1);
        // 设置起始范围区域，默认为整个区域
        rangeSeekBar.setValue(0, value);

        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                //leftValue是左边seekbar的值 rightValue是右边的值
                //  leftValue和rightValue个是你选择的区域
                startTime = leftValue;
                // Both values arrive as floats in seconds; refreshVideoTimes truncates them.
                endTime = rightValue;
                refreshVideoTimes();
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                //开始滑动,不做处理
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                //停止滑动,不做处理
            }
        });
    }

    //    刷新时间 startTime，endTimeStr，cutTimeStr
    private void refreshVideoTimes() {
        // Each value is truncated to whole seconds, and the length comes from the float
        // difference: start 3.7 and end 10.2 give 3, 10 and a cut of 6 (from 6.5), not 7.
        startTimeStr = secToTime(((int) startTime));
        endTimeStr = secToTime(((int) endTime));
        cutTimeStr = secToTime(((int) (endTime - startTime)));
        tvStartTime.setText("开始时间:\n" + startTimeStr);
        tvEndTime.setText("结束时间:\n" + endTimeStr);
    }


    //    开始播放
    private void playMedia() {
        // playMedia is called only from the play button; the rotation resumes only if the listener
        // had it paused.
        mediaPlayer.start();
        MEDIAPLAYER_STATE = MEDIAPLAYER_IS_PLAYING;
        updateButtonState(MEDIAPLAYER_IS_PLAYING);
//       动画开始
        if (listener.isPause()) {
            listener.play();
        }

    }

    //    暂停播放
    private void pauseMedia() {
        // Nothing happens unless the player is playing, so onPause after a stop or before any play
        // leaves the state unchanged.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            MEDIAPLAYER_STATE = MEDIAPLAYER_IS_PAUSE;
            updateButtonState(MEDIAPLAYER_IS_PAUSE);
//          动画暂停
            if (listener.isPlay()) {
                listener.pause();
            }
        }
    }

    //    停止播放
    private void stopMedia() {
        // reset drops the data source and returns the player to idle; the stop state is what later
        // makes play call initMediaPlayer again.
        mediaPlayer.reset();
        // Zeroed here as well as by a queued tick, since after a pause no tick is queued.
        playMusicSeconds = 0;
        listener.pause();
        MEDIAPLAYER_STATE = MEDIAPLAYER_IS_STOP;
        updateButtonState(MEDIAPLAYER_IS_STOP);

    }

    //    更新按钮的状态
    private void updateButtonState(int state) {
        // The buttons are looked up on each call; a state other than the three constants leaves
        // them unchanged.
        Button btPlay = findViewById(R.id.btMusicPlay);
        Button btPause = findViewById(R.id.btMusicPause);
        Button btStop = findViewById(R.id.btMusicStop);
        if (state == MEDIAPLAYER_IS_PLAYING) {
            btPlay.setEnabled(false);
            btPause.setEnabled(true);
            btStop.setEnabled(true);
        } else if (state == MEDIAPLAYER_IS_PAUSE) {
            btPlay.setEnabled(true);
            btPause.setEnabled(false);
            btStop.setEnabled(true);
        } else if (state == MEDIAPLAYER_IS_STOP) {
            btPlay.setEnabled(true);
            btPause.setEnabled(false);
            btStop.setEnabled(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here sets the pause state, which onResume reads to restart playback.
        pauseMedia();
    }

    @Override
    public void onResume() {
        super.onResume();
        freshCommentStatus();
        if (MEDIAPLAYER_STATE == MEDIAPLAYER_IS_PAUSE) {
            mediaPlayer.start();
            MEDIAPLAYER_STATE = MEDIAPLAYER_IS_PLAYING;
            updateButtonState(MEDIAPLAYER_IS_PLAYING);
            // Any pause is resumed here, including one the user chose. The progress ticks are
            // restarted with it, dropping a tick still queued from before the pause.
            handler.removeMessages(PLAY_FLAG_MESSAGE);
            handler.sendEmptyMessageDelayed(PLAY_FLAG_MESSAGE, PLAY_FLAG_MESSAGE_DUR);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is reset before release frees it, and stopPingJia drops any pending rating
        // tick so that handler stops re-posting.
        stopMedia();
        mediaPlayer.release();
        stopPingJia();
    }

    //    使用Handler更新进度条
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
//           如果播放状态为停止
            if (MEDIAPLAYER_STATE == MEDIAPLAYER_IS_STOP) {
                handler.removeMessages(PLAY_FLAG_MESSAGE);
                playMusicSeconds = 0;
                sbMusicPlay.setProgress(0);
                tvMusicStartTime.setText(formatTime(0));
//           如果播放状态为暂停
            } else if (MEDIAPLAYER_STATE == MEDIAPLAYER_IS_PAUSE) {
                // In the pause state the loop ends without moving the bar; onResume restarts it.
                handler.removeMessages(PLAY_FLAG_MESSAGE);
            } else {
                playMusicSeconds++;
                // The elapsed time is counted from ticks, not read from the player: 20 ticks give
                // 1000 ms, shown as 00:01.
                int progress = playMusicSeconds * PLAY_FLAG_MESSAGE_DUR;
                sbMusicPlay.setProgress(progress);
                tvMusicStartTime.setText(formatTime(progress));
                handler.sendEmptyMessageDelayed(PLAY_FLAG_MESSAGE, PLAY_FLAG_MESSAGE_DUR);
            }
        }
    };

    //    初始化SeekBar
    private void initSeekBar() {
        tvMusicEndTime.setText(formatTime(durationInt));
        handler.removeMessages(PLAY_FLAG_MESSAGE);
        handler.sendEmptyMessageDelayed(PLAY_FLAG_MESSAGE, PLAY_FLAG_MESSAGE_DUR);
        // The bar's maximum is the duration in milliseconds, so progress values are milliseconds
        // too.
        sbMusicPlay.setMax(durationInt);
        sbMusicPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Example: dragging to 12345 ms seeks there and sets the count to 246, so the
                    // next tick shows 12350 ms.
                    mediaPlayer.seekTo(progress);
                    // The ticks count on from the dragged position.
                    playMusicSeconds = progress / PLAY_FLAG_MESSAGE_DUR;
//            是否用户滑动，如果是，true
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    //    格式化时分秒进度
    private String formatTime(int i) {
        // Only minutes and seconds are printed, so an hour or more wraps: 3725000 ms shows as
        // 02:05.
        Date date = new Date(i);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss"); // 设置日期格式
        // 按时长格式化，不受设备时区影响
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(date); // 时间显示
    }


    //    音频剪辑
    private void cutMusic(final String path) {
        // The output name carries the current mediaFormat as its extension.
        final String outPut = ApplicationLL.getRandomFileName("cutMusic." + mediaFormat);
        // -y overwrites an existing output, -vn drops any video stream and -acodec copy keeps the
        // audio stream unchanged, while -ss and -t take the start and length strings from
        // refreshVideoTimes.
        String[] musicCut = new String[]{"ffmpeg", "-y", "-i", "" + path, "-vn", "-acodec", "copy", "-ss", "" + startTimeStr, "-t", "" + cutTimeStr, "" + outPut};

        new VideoFFmpegNewUtils(mActivity).exeCommends(musicCut, "正在努力裁剪音频...", new OnLoadDataNewListener() {
            @Override
            public void loadSuccess() {
                // On success the trimmed file opens in MusicPlayActivity and this screen closes.
                Intent intent = new Intent(mActivity, MusicPlayActivity.class);
                intent.putExtra("music_path", outPut);
                startActivity(intent);
                finish();
            }

            @Override
            public void loadFailed() {
                // A failed mp3 cut is retried once with an aac output; because mediaFormat is then
                // aac, a second failure shows the message instead of recursing again.
                if (mediaFormat.equals("mp3")) {
                    LogUtil.e("MusicGet", "loadFailed 切换格式---> " + mediaFormat);
                    mediaFormat = "aac";
                    cutMusic(path);
                } else {
                    AlertUtil.showLong(mActivity, "转码失败，暂不支持此格式!");
                }
            }


        });
    }


}
