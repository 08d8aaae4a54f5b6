/*
 * Lets the user set two values that SystemConst holds: frames per second and a frame width. Each
 * seek bar starts from the current SystemConst value. On every change it writes the new value both
 * to the SystemConst static field and to preferences, then refreshes its label.
 */
package company.szkj.musiccut;

import android.widget.SeekBar;
import android.widget.TextView;

import com.yljt.platform.view.ViewInject;

import company.szkj.core.ABaseActivity;
import company.szkj.musiccut.user.SystemConst;

public class SettingActivity extends ABaseActivity {
    //每秒帧数
    @ViewInject(R.id.sbLineLength)
    private SeekBar sbLineLength;
    @ViewInject(R.id.tvLineLength)
    private TextView tvLineLength;

    //帧宽度
    @ViewInject(R.id.sbFrameWidth)
    private SeekBar sbFrameWidth;
    @ViewInject(R.id.tvFrameWidth)
    private TextView tvFrameWidth;

    protected String word;
    //每秒帧数
    protected int frameOneSecond = 10;
    //帧宽度
    protected int frameWidth = 100;

    @Override
    public void initApplicationData() {
        super.initApplicationData();
        this.word = getIntent().getStringExtra("add_word_tag");
    }

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_setting);
        // Loaded before initFrameOneSecond and initFrameWidth, which set the bars and labels from
        // these fields.
        frameOneSecond = SystemConst.GIF_FRAME_ONE_SECOND;
        frameWidth = SystemConst.GIF_FRAME_WIDTH;

        initHeaderView();
        setTitleBg(resources.getColor(R.color.theme_color));
        enableBack();
        setTitle(resources.getString(R.string.setting));

        initFrameOneSecond();
        initFrameWidth();
    }

    /**
     * 初始化帧数
     */
    private void initFrameOneSecond() {
        tvLineLength.setText(resources.getString(R.string.addOneSecondLengthTip, "" + frameOneSecond));

        // The range is 0 to 30; the progress is set before the listener is attached, so showing
        // the stored value writes nothing back.
        sbLineLength.setMax(30);
        sbLineLength.setProgress(frameOneSecond);
        sbLineLength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                frameOneSecond = progress;
                // A drag to 0 stores 1, although the bar itself still shows 0.
                if (progress < 1) {
                    frameOneSecond = 1;
                }
                SystemConst.GIF_FRAME_ONE_SECOND = frameOneSecond;
                spUtils.putInt("gif_frame_one_second", SystemConst.GIF_FRAME_ONE_SECOND);

                tvLineLength.setText(resources.getString(R.string.addOneSecondLengthTip, "" + frameOneSecond));
            }
        });
    }

    /**
     * 初始化分辨率
     */
    private void initFrameWidth() {
        tvFrameWidth.setText(resources.getString(R.string.addFrameWidthLengthTip, "" + frameWidth));

        // The bar counts hundreds: width 500 shows as step 5, and a width that is not a multiple
        // of 100 is rounded down, e.g. 250 shows as step 2.
        sbFrameWidth.setMax(10);
        sbFrameWidth.setProgress(frameWidth / 100);
        sbFrameWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Step 0 maps to 100, the same as step 1, so the stored width runs from 100 to
                // 1000.
                if (progress < 1) {
                    frameWidth = 100;
                } else {
                    frameWidth = progress * 100;
                }
                SystemConst.GIF_FRAME_WIDTH = frameWidth;
                spUtils.putInt("gif_frame_width", SystemConst.GIF_FRAME_WIDTH);

                tvFrameWidth.setText(resources.getString(R.string.addFrameWidthLengthTip, "" + frameWidth));
            }
        });
    }
}
