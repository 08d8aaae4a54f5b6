/*
 * Lets the user pick a time range of a video and extract its audio with ffmpeg into an mp3, aac or
 * m4a file. The video loops in a MyVideoView. When it reports playing, the container is resized to
 * fit the screen and the video info is read to set up the range bar. Range changes update
 * startTime and endTime and, through refreshVideoTimes, the start and length strings. The finish
 * button passes those strings to adjustVideoTimeNew, which on success opens MusicPlayActivity with
 * the new file and closes this activity.
 */
package company.szkj.musiccut;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.callback.OnLoadDataListener;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.yljt.platform.utils.AlertUtil;
import com.yljt.platform.utils.SizeUtils;
import com.yljt.platform.view.OnClick;
import com.yljt.platform.view.ViewInject;

import company.szkj.core.ABaseActivity;
import company.szkj.core.DesignParamBean;
import company.szkj.core.MyVideoView;
import company.szkj.core.ReadVideoInfo;
import company.szkj.core.ReadVideoUtils;
import company.szkj.core.VideoFFmpegUtils;

public class VideoCutMusicActivity extends ABaseActivity implements View.OnClickListener {
    private RelativeLayout.LayoutParams maxLayoutParams;
    @ViewInject(R.id.rlMaxContainer)
    private RelativeLayout rlMaxContainer;
    //滚动条
    @ViewInject(R.id.rangeSeekBar)
    private RangeSeekBar rangeSeekBar;

    @ViewInject(R.id.rl_close)
    private RelativeLayout rl_close;

    @ViewInject(R.id.vv_play)
    private MyVideoView vv_play;

    @ViewInject(R.id.tv_finish_video)
    private TextView tv_finish_video;

    @ViewInject(R.id.tvStartTime)
    private TextView tvStartTime;

    @ViewInject(R.id.tvEndTime)
    private TextView tvEndTime;

    @ViewInject(R.id.rgOutputMode)
    private RadioGroup rgOutputMode;

    /**
     * Placeholders until refreshVideoTimes replaces them once the video info is read; cutTimeStr,
     * the length of the range, is the value the ffmpeg -t option receives.
     */
    private String startTimeStr = "00:00:00";
    private String endTimeStr = "00:00:30";
    private String cutTimeStr = "00:00:01";
    private float startTime = 0;
    private float endTime = 0;


    //当前选中的视频地址
    private String path;
    /**
     * Fallback size, replaced by the real video size each time the listener reports playing.
     */
    private float videoWidth = 1080f;
    private float videoHeight = 1920f;

    //读取视频属性
    private ReadVideoInfo readVideoInfo;
    /**
     * Set from the rotation in the video info: true for any rotation other than 0.
     */
    private boolean isNeedRate = true;

    /**
     * Values 1, 2 and 3 select mp3, aac and m4a output in adjustVideoTimeNew, following the three
     * radio buttons.
     */
    private int mVideoMode = 1;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_video_cut_time);
        initWidget();
    }

    protected void initWidget() {
        path = getIntent().getStringExtra("video_path");
        vv_play.setVideoPath(path);
        vv_play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                vv_play.setLooping(true);//循环播放
                vv_play.start();
            }
        });
        // Runs whenever the listener reports playing, so the fit and the info read are repeated if
        // playback starts again.
        vv_play.setOnPlayStateListener(new MyVideoView.OnPlayStateListener() {
            @Override
            public void onStateChanged(boolean isPlaying) {
                if (isPlaying) {
                    videoWidth = vv_play.getVideoWidth();
                    videoHeight = vv_play.getVideoHeight();

                    DesignParamBean targetParam = new DesignParamBean();
                    targetParam.width = videoWidth;
                    targetParam.height = videoHeight;

                    DesignParamBean stageParam = new DesignParamBean();
                    stageParam.width = contentWidth;
                    // The stage is the content area less 190 dp, and the container takes the size
                    // that getFitDesignParam returns for the video within that stage.
                    stageParam.height = contentHeight - SizeUtils.dp2px(mActivity, 190);

                    DesignParamBean newParam = DesignParamBean.getFitDesignParam(targetParam, stageParam);

                    maxLayoutParams = (RelativeLayout.LayoutParams) rlMaxContainer.getLayoutParams();
                    maxLayoutParams.width = (int) newParam.width;
                    maxLayoutParams.height = (int) newParam.height;
                    rlMaxContainer.setLayoutParams(maxLayoutParams);

                    // If reading the info fails, no range can be chosen, so the user is told and
                    // nothing is extracted.
                    try {
                        readVideoInfo = ReadVideoUtils.getThisVideoInfo(path);
                        isNeedRate = readVideoInfo.rotation != 0;
                        initSpeed();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AlertUtil.showLong(mActivity, "读取视频信息失败，暂不支持此视频!");
                        findViewById(R.id.tv_finish_video).setEnabled(false);
                    }
                }
            }
        });

        rgOutputMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rbOutputMode0:
                        mVideoMode = 1;
                        break;
                    case R.id.rbOutputMode1:
                        mVideoMode = 2;
                        break;
                    case R.id.rbOutputMode2:
                        mVideoMode = 3;
                        break;
                }
            }
        });
    }

    private void refreshVideoTimes() {
        // Values are truncated to whole seconds before formatting: start 3.7 and end 10.2 give 3
        // and 10, and a length of (int) 6.5 = 6.
        startTimeStr = secToTime((int) startTime);
        endTimeStr = secToTime((int) endTime);
        cutTimeStr = secToTime((int) (endTime - startTime));
        tvStartTime.setText("开始时间:\n" + startTimeStr);
        tvEndTime.setText("结束时间:\n" + endTimeStr);
    }

    private void initSpeed() {
        float max = readVideoInfo.duration;
        // A duration below 1 is raised to 1 after a dialog, so the bar never gets an empty range.
        if (max < 1) {
            AlertUtil.showDialogAlert(mActivity, "视频时间已剪辑到最少的1秒钟了噢!");
            max = 1;
        }

        // The default selection is the whole video, 0 to max, matching the bar's initial values.
        this.endTime = max;
        refreshVideoTimes();

        rangeSeekBar.setRange(0, max, 1, 1);
        rangeSeekBar.setValue(0, max);
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Every change, whether from a drag or not, rewrites both ends and the shown
                // times.
                startTime = leftValue;
                endTime = rightValue;
                refreshVideoTimes();
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    private void adjustVideoTimeNew(String path, String startTimeStr, String endTimeStr) {
        String outputName = "cutMusic.mp3";
        // Any other mode keeps the mp3 name set above.
        if (mVideoMode == 1) {
            outputName = "cutMusic.mp3";
        } else if (mVideoMode == 2) {
            outputName = "cutMusic.aac";
        } else if (mVideoMode == 3) {
            outputName = "cutMusic.m4a";
        }
        // Kept final so the success callback can hand the same path to MusicPlayActivity.
        final String outPut = ApplicationLL.getRandomFileName(outputName);

        // -ss before -i seeks the input; -t takes the third argument as a length; -vn drops the
        // picture, and the audio is encoded for the chosen file's extension.
        final String[] command =
                new String[]{
                        "ffmpeg",
                        "-ss",
                        "" + startTimeStr,
                        "-t",
                        "" + endTimeStr,
                        "-i",
                        "" + path,
                        "-vn",
                        "" + outPut};

        VideoFFmpegUtils videoFFmpegUtils = new VideoFFmpegUtils(mActivity);
        videoFFmpegUtils.exeCommends(command, "正在努力提取音频...", new OnLoadDataListener() {
            @Override
            public void loadSuccess() {
                // On success the extracted file opens in the player and this activity finishes, so
                // it is no longer on the back stack.
                Intent intent = new Intent(mActivity, MusicPlayActivity.class);
                intent.putExtra("music_path", outPut);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller before finishing.
        setResult(RESULT_OK);
        mActivity.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vv_play.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vv_play.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the same video when request 10087 returns OK; the prepared listener then loops
        // it and starts it again.
        if (resultCode == RESULT_OK && requestCode == 10087) {
            vv_play.setVideoPath(path);
        }
    }

    @OnClick(value = {R.id.rl_close, R.id.tv_finish_video})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                onBackPressed();
                break;
            case R.id.tv_finish_video:
                // The length string, not the end time, goes in as the third argument, which
                // becomes the -t value.
                adjustVideoTimeNew(path, startTimeStr, cutTimeStr);
                break;
        }
    }
}
