/*
 * Base screen with a title bar that starts hidden and a content frame below it. onCreate sets up
 * the shared helpers and registers the activity with AppManager. It then calls initApplicationData
 * and addViewIntoContent, in that order. A subclass adds its layout with addView and turns the
 * header on with initHeaderView. contentWidth and contentHeight follow the content frame's real
 * size once layout has run.
 */
package company.szkj.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.yljt.platform.utils.AppManager;
import com.yljt.platform.utils.SPUtils;
import com.yljt.platform.view.ViewUtils;

import company.szkj.musiccut.R;
import company.szkj.usersystem.UserSystemUtils;

import java.util.Locale;

/**
 * 页面基类：标题栏（默认隐藏，initHeaderView 后显示）+ 内容区，子类在 addViewIntoContent 里 addView 自己的布局。
 */
public abstract class ABaseActivity extends FragmentActivity {
    protected Activity mActivity;
    protected Resources resources;
    /**
     * Opens the "sp_default" preferences file, the same file ApplicationLL reads its GIF settings
     * from.
     */
    protected SPUtils spUtils;
    protected UserSystemUtils userSystemUtils;
    /** 内容区的宽高（像素），布局完成后按实际大小更新 */
    protected int contentWidth;
    protected int contentHeight;

    private View header;
    private FrameLayout llContent;
    private ImageView ivBack;
    private TextView tvTitle;
    protected TextView tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        resources = getResources();
        spUtils = new SPUtils(this, "sp_default");
        userSystemUtils = new UserSystemUtils();
        // The activity is added here and removed in onDestroy, so AppManager holds it between
        // those two callbacks.
        AppManager.getAppManager().addActivity(this);

        setContentView(R.layout.activity_base);
        header = findViewById(R.id.llHeader);
        llContent = findViewById(R.id.llContent);
        // The screen size is only a first value for the content size; the layout listener below
        // replaces it after each layout pass.
        DisplayMetrics dm = resources.getDisplayMetrics();
        contentWidth = dm.widthPixels;
        contentHeight = dm.heightPixels;
        llContent.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // The size comes from the new bounds, for example left 0 and right 1080 give a width
            // of 1080.
            contentWidth = r - l;
            contentHeight = b - t;
        });

        // This runs before addViewIntoContent, so data a subclass loads here is ready when it
        // builds its views. Both run after every field above is set.
        initApplicationData();
        addViewIntoContent();
    }

    public void initApplicationData() {
    }

    public abstract void addViewIntoContent();

    /** 把布局放进内容区，并注入 @ViewInject / @OnClick */
    public void addView(int layout) {
        // Passing attachToRoot false resolves the layout params against llContent but leaves the
        // single add to the next line.
        View contentView = getLayoutInflater().inflate(layout, llContent, false);
        llContent.addView(contentView);
        // Injection is limited to contentView, so it finds only views inside the added layout, not
        // the header.
        ViewUtils.inject(this, contentView);
    }

    public void initHeaderView() {
        // The header views are looked up only here, so enableBack, setTitle and setRightTitle need
        // this call first. setTitleBg does not, because header is already set in onCreate.
        header.setVisibility(View.VISIBLE);
        ivBack = header.findViewById(R.id.ivBack);
        tvTitle = header.findViewById(R.id.tvTitle);
        tvRight = header.findViewById(R.id.tvRight);
    }

    public void setTitleBg(int color) {
        header.setBackgroundColor(color);
    }

    public void enableBack() {
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> finish());
    }

    /**
     * A String argument picks this overload over Activity.setTitle(CharSequence), so it changes
     * only the header text, not the window title.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setRightTitle(String title) {
        tvRight.setText(title);
        tvRight.setVisibility(View.VISIBLE);
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** 秒数转为 "HH:mm:ss"，如 7 -> "00:00:07" */
    public String secToTime(int seconds) {
        // Hours are not wrapped: 3725 gives "01:02:05" and 360000 gives "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
