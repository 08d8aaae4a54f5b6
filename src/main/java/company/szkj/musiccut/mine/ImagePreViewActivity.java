/*
 * Shows one image file full-screen with pinch zoom and lets the user share it or open the app's
 * cache folder. The path arrives in the launching Intent's image_path extra. addViewIntoContent
 * reads that path and builds the header with a send action, then initWidget registers the file
 * with the media scanner and loads it into the zoom view. Sharing and folder opening both hand off
 * to other apps through Intents.
 */
package company.szkj.musiccut.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.yljt.platform.photopicker.ApplicationCache;
import com.yljt.platform.view.OnClick;
import com.yljt.platform.view.ViewInject;
import com.yljt.platform.widget.zoomimageview.PinchImageView;

import company.szkj.core.ABaseActivity;
import company.szkj.musiccut.R;

import java.io.File;

import share2.Share2;

public class ImagePreViewActivity extends ABaseActivity {

    private static final String TAG = "ImagePreViewActivity";
    @ViewInject(R.id.tvImagePath)
    private TextView tvImagePath;
    @ViewInject(R.id.tvImagePathOpen)
    private TextView tvImagePathOpen;
    @ViewInject(R.id.tvConvertGif)
    private TextView tvConvertGif;

    @ViewInject(R.id.ivImage)
    private PinchImageView ivImage;
    private String path;
    private boolean isLook;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_image_finish);
        Intent intent = getIntent();
        // Must be set before initWidget runs. A missing extra leaves path null, and new File(null)
        // then throws, which the catch blocks print.
        path = intent.getStringExtra("image_path");
        isLook = intent.getBooleanExtra("only_look", false);
        initHeaderView();
        setTitleBg(resources.getColor(R.color.theme_color));
        enableBack();
        setTitle(resources.getString(R.string.image_look));
        setRightTitle(resources.getString(R.string.send));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    File pictureFile = new File(path);
                    Uri mUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mUri = FileProvider.getUriForFile(mActivity, "company.szkj.gifmaker.fileprovider", pictureFile);//通过FileProvider创建一个content类型的Uri
                    } else {
                        mUri = Uri.fromFile(pictureFile);
                    }
                    // The wildcard type lets any receiving app appear in the system chooser.
                    // Failures, such as a file outside the provider's roots, are printed and
                    // ignored.
                    new Share2.Builder(mActivity)
                            .setContentType("*/*")
                            .setShareFileUri(mUri)
                            .setTitle("可以选择你想分享保存的平台")
                            .build()
                            .shareBySystem();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        initWidget(path);
    }

    protected void initWidget(String path) {
        try {
            // 通知图库更新
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
            tvImagePath.setText(resources.getString(R.string.image_path) + path);
            File pictureFile = new File(path);


            // Glide loads the file asynchronously into the zoomable view.
            Glide.with(mActivity).load(pictureFile).into(ivImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tvImagePathOpen, R.id.tvConvertGif})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvImagePathOpen:
                openFolder();
                break;
        }
    }

    /**
     * First asks for an app that can show the cache path as a folder. resolveActivityInfo returns
     * null when no such app exists, and the same Uri is then sent as an ACTION_GET_CONTENT request
     * for any type.
     */
    private void openFolder() {
        Uri uri = Uri.parse(ApplicationCache.getAppCachePath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "resource/folder");
        if (intent.resolveActivityInfo(getPackageManager(), 0) != null) {
            startActivity(intent);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(uri, "*/*");
            startActivity(intent);
        }
    }

}
