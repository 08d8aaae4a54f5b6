/*
 * Runs the home screen: it logs in automatically, shows a looping banner and routes each tile tap
 * to the matching tool screen. Banner pages start as two local placeholder images, then a Bmob
 * query replaces them when remote records arrive. Taps pass through a storage-permission check,
 * and some also need login or VIP status. A picked video or audio path comes back through
 * onActivityResult and is forwarded to the processing screen. A one-second Handler tick counts how
 * long the user spends away on the rating page, and onResume reads that count to grant a one-time
 * trial.
 */
package company.szkj.musiccut;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.bumptech.glide.Glide;
import com.framework.callback.OnLoadDataListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.yljt.platform.common.OnSuccessListener;
import com.yljt.platform.common.WebActivity;
import com.yljt.platform.photopicker.ApplicationCache;
import com.yljt.platform.utils.AlertUtil;
import com.yljt.platform.utils.AppInstallationUtil;
import com.yljt.platform.utils.AppManager;
import com.yljt.platform.utils.BrowserUtil;
import com.yljt.platform.utils.LogUtil;
import com.yljt.platform.utils.ScreenUtils;
import com.yljt.platform.utils.SizeUtils;
import com.yljt.platform.view.ViewInject;
import com.yljt.platform.widget.dailog.LDialog;
import com.yljt.platform.widget.dailog.LProgressLoadingDialog;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import company.szkj.core.ABaseActivity;
import company.szkj.core.GlideEngine;
import company.szkj.musiccut.music.MusicListActivity;
import company.szkj.musiccut.splitimage.MySpiltImageActivity;
import company.szkj.usersystem.AVipActivity;
import company.szkj.usersystem.AppUpdateDialog;
import company.szkj.usersystem.MeCenterActivity;
import company.szkj.usersystem.OnNetLoadDataListener;
import company.szkj.usersystem.SelectedGetChanceDialog;
import company.szkj.usersystem.USSettingActivity;
import company.szkj.usersystem.UserSystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home activity: every tile and banner tap is handled here, and the state for the rating reward
 * lives in spentTime, isStartPinJia and the shared-preference flag
 * UserSystemUtils.TASK_TAG_COMMENT.
 */
@SuppressLint("NonConstantResourceId")
public class MainActivity extends ABaseActivity implements View.OnClickListener{
    private final static String TAG = "MainActivity";

    /**
     * Each request code is distinct so that onActivityResult can tell which picker returned. Two
     * of them both launch MusicListActivity and differ only in where the chosen file goes next.
     */
    private static final int REQUEST_CODE_CHOOSE_VIDEO = 2018;
    private static final int REQUEST_MUSIC_COMPRESS = 10066;
    private static final int REQUEST_MUSIC_CUT = 10067;
    @ViewInject(R.id.llBanner)
    private LinearLayout llBanner;
    @ViewInject(R.id.banner)
    private MZBannerView mMZBanner;
    @ViewInject(R.id.rlBanner)
    private RelativeLayout rlBanner;

    /**
     * Banner records in page order. Index i matches page i, so a click position indexes straight
     * into this list. The list stays empty while only placeholders are shown.
     */
    private List<HomeBannerInfo> bannerLists = new ArrayList<>();
    private DisplayMetrics displayMetrics;
    /**
     * Counts handler ticks since startPingJia reset it. Each tick is about one second.
     */
    private int spentTime = 0;
    /**
     * The message "what" used for the rating timer, both to post the tick and to cancel it with
     * removeMessages.
     */
    private final int LOOPER_COMMENT = 0x65;
    /**
     * Tick interval in milliseconds for the rating timer.
     */
    private final long DEFAULT_TIME = 1000;

    public boolean taskComment;
    /**
     * Becomes true on the second timer tick, which marks that the user really left for the rating
     * page. freshCommentStatus acts only when it is set.
     */
    public boolean isStartPinJia;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_main);

        //登录
        userSystemUtils.autoLogin(ApplicationLL.getContext(), spUtils, new OnNetLoadDataListener() {
            @Override
            public void loadStart() {
                // Auto-login reports progress through these callbacks, so a loading dialog covers
                // the screen until loadEnd closes it.
                LProgressLoadingDialog.initProgressLoadingDialog(mActivity, resources.getString(R.string.doInitTip));
            }

            @Override
            public void loadEnd() {
                LProgressLoadingDialog.closeDialog();
            }
        });

        // Fills displayMetrics with the current screen size for this activity.
        displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        mMZBanner.setCanLoop(true);

        //自适应高度
        ViewGroup.LayoutParams layoutParams = rlBanner.getLayoutParams();
        // Sizes the banner box from the screen width less a 20 dp margin, at a 1.66
        // width-to-height ratio. Example: on a 1080 px wide screen, if dp2px gives 60 px for 20
        // dp, the height is (1080 - 60) / 1.66 = 614.45, cast to 614 px.
        layoutParams.height = (int) ((ScreenUtils.getScreenWidth(mActivity) - SizeUtils.dp2px(mActivity, 20)) / 1.66);
        LogUtil.e("MusicGet", " layoutParams.height" + layoutParams.height + "   layoutParams.width" + layoutParams.width);
        rlBanner.setLayoutParams(layoutParams);

        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // The bounds check also covers the placeholder pages: those two pages exist while
                // bannerLists is empty, so taps on them do nothing.
                if (bannerLists.size() > 0 && position < bannerLists.size()) {
                    HomeBannerInfo homeBannerInfo = bannerLists.get(position);
                    // type - 1图不链接orImage为空，2表示链接打开webview，3表示打开系统浏览器，4表示qq聊天，5表示群聊
                    if (homeBannerInfo != null && !TextUtils.isEmpty(homeBannerInfo.type) && !homeBannerInfo.type.equals("1")) {
                        if (homeBannerInfo.type.equals("2")) {
                            //打开webview
                            Intent intent = new Intent(mActivity, WebActivity.class);
                            intent.putExtra("url", homeBannerInfo.jumpUrl);
                            intent.putExtra("title", homeBannerInfo.title);
                            mActivity.startActivity(intent);
                        } else if (homeBannerInfo.type.equals("3")) {
                            //打开系统浏览器
                            BrowserUtil.linkToWebSite(mActivity, homeBannerInfo.jumpUrl);
                        } else if (homeBannerInfo.type.equals("4")) {
                            //跳转QQ会话
                            BrowserUtil.jumpToQQ(mActivity, homeBannerInfo.jumpUrl);
                        } else if (homeBannerInfo.type.equals("5")) {
                            //加入qq群
                            BrowserUtil.jumpToQQGroup(mActivity, homeBannerInfo.jumpUrl);
                        }
                    }
                }
            }
        });
        // Placeholders are set first so the banner has pages at once. setBanner then replaces them
        // only if its asynchronous query returns records.
        defaultBannerData();
        setBanner();

        AppUpdateDialog.checkThisAppVersion(mActivity);
    }

    /**
     * Fetches every HomeBannerInfo record with no filter. On success it swaps both bannerLists and
     * the banner pages; on an error or an empty result it falls back to the placeholders.
     */
    public void setBanner() {
        List<String> titles = new ArrayList<>();
        BmobQuery<HomeBannerInfo> query = new BmobQuery<HomeBannerInfo>();
        query.findObjects(new FindListener<HomeBannerInfo>() {
            @Override
            public void done(List<HomeBannerInfo> list, BmobException e) {
                if (e == null && null != list && list.size() > 0) {
                    List<String> urls = new ArrayList<String>();
                    // Clearing before addAll keeps bannerLists the same length and order as the
                    // urls passed to setPages, which the click handler relies on.
                    bannerLists.clear();
                    bannerLists.addAll(list);
                    for (int index = 0; index < list.size(); index++) {
                        urls.add(list.get(index).imageUrl);
                        titles.add(list.get(index).title);
                    }
                    // Each page is bound by a fresh BannerViewHolder, which receives the image URL
                    // for that position.
                    mMZBanner.setPages(urls, new MZHolderCreator<BannerViewHolder>() {
                        @Override
                        public BannerViewHolder createViewHolder() {
                            return new BannerViewHolder();
                        }
                    });
                } else {
                    // On failure, bannerLists keeps whatever it held before. After a first failed
                    // load it is still empty, so clicks stay ignored.
                    defaultBannerData();
                }
            }
        });
    }

    /**
     * Builds two pages with empty URLs. BannerViewHolder.onBind sees an empty string and shows
     * home_banner0 for position 0 and home_banner1 for position 1.
     */
    public void defaultBannerData() {
        List<String> titles = new ArrayList<>();
        List<String> urls = new ArrayList<String>();
        urls.add("");
        titles.add(" ");
        urls.add("");
        titles.add(" ");
        mMZBanner.setPages(urls, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-scrolling while the screen is hidden. onResume restarts it.
        mMZBanner.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the rating timer stops re-posting itself after the activity
        // is gone.
        stopPingJia();
    }

    @Override
    public void onClick(final View v) {
        // Tutorial, personal centre and settings open straight away. Every other tile first goes
        // through the storage check in the else branch.
        if (v.getId() == R.id.homeClick5) {
            //使用教程
            startActivity(new Intent(mActivity, TeachUsActivity.class));
        } else if (v.getId() == R.id.homeClick6) {
            //个人中心
            goActivity(MeCenterActivity.class);
        } else if (v.getId() == R.id.homeClick7) {
            //设置
            goActivity(USSettingActivity.class);
        } else {
            //首先检测存储卡权限
            userSystemUtils.checkStorage(mActivity, new OnLoadDataListener() {
                @Override
                public void loadSuccess() {
                    // Image splitting and audio cutting need only storage access. The remaining
                    // tiles also require a logged-in user, and checkUserLoginStatus returning
                    // false stops them here.
                    if (v.getId() == R.id.homeClick4) {
                        //图片分割
                        Intent intent = new Intent(mActivity, MySpiltImageActivity.class);
                        intent.putExtra("music_path", ApplicationCache.getAppCachePath());
                        startActivity(intent);
                    } else if (v.getId() == R.id.homeClick2) {
                        //音频剪切
                        Intent intent = new Intent(mActivity, MusicListActivity.class);
                        // MusicListActivity returns the chosen file as the "music_path" extra,
                        // which onActivityResult forwards to MusicCutActivity.
                        startActivityForResult(intent, REQUEST_MUSIC_CUT);
                    } else {
                        //其他检测用户登录状态后执行或跳转到登录界面
                        if (userSystemUtils.checkUserLoginStatus(mActivity)) {
                            doAfterLogin(v);
                        }
                    }
                }
            });
        }
    }

    public void doAfterLogin(View v) {
        // Reached only after both the storage and login checks. It handles the video-to-audio tile
        // (VIP gated) and the audio compression tile.
        if (v.getId() == R.id.homeClick1) {
            //视频转音频

            if (userSystemUtils.checkIsVip()) {
                selectedVideo(mActivity, REQUEST_CODE_CHOOSE_VIDEO);
            } else {
                // Defaults to 0 when no config has loaded. The value is passed unchanged to
                // SelectedGetChanceDialog.
                int appUseMode = 0;
                if (ApplicationLL.instance.configInfo != null) {
                    appUseMode = ApplicationLL.instance.configInfo.appUseMode;
                }
                //已完成过评价任务则不再提供评价方式
                boolean taskPingJia = userSystemUtils.getSpUtils().getBoolean(UserSystemUtils.TASK_TAG_COMMENT, false);
                // Once the rating reward has been claimed, the mode is forced back to 0, whatever
                // the config says.
                if (taskPingJia) {
                    appUseMode = 0;
                }
                //获取成为Vip
                String desc = resources.getString(userSystemUtils.checkIsOpenVipOld() ? R.string.vip_service_open_again_tip : R.string.vip_service_open_tip);
                SelectedGetChanceDialog selectedGetChanceDialog = new SelectedGetChanceDialog();
                // The dialog reports the chosen option: 0 opens the VIP purchase screen, and 1
                // starts the rating flow. Any other value does nothing.
                selectedGetChanceDialog.setOnSelectedMode(new SelectedGetChanceDialog.OnSelectedMode() {
                    @Override
                    public void setMode(int mode) {
                        if (mode == 0) {
                            //vip
                            goActivity(AVipActivity.class);
                        } else if (mode == 1) {
                            pingJia();
                        }
                    }
                });
                selectedGetChanceDialog.showDialog(mActivity, desc, appUseMode);
            }
        } else if (v.getId() == R.id.homeClick3) {
            //音频压缩
            Intent intent = new Intent(mActivity, MusicListActivity.class);
            // The audio path returned here goes to MusicCompressActivity instead of the cut
            // screen.
            startActivityForResult(intent, REQUEST_MUSIC_COMPRESS);
        }
    }

    /**
     * Resets the counter and posts the first tick one second later. From then on, each tick posts
     * the next one.
     */
    private void startPingJia() {
        spentTime = 0;
        mRemainSecondsHandler.sendEmptyMessageDelayed(LOOPER_COMMENT, DEFAULT_TIME);
    }

    private void stopPingJia() {
        // Drops only the queued LOOPER_COMMENT message, which breaks the self-reposting loop.
        mRemainSecondsHandler.removeMessages(LOOPER_COMMENT);
    }

    /**
     * The timer starts only when the rating helper reports success. On failure nothing is counted,
     * so no reward can follow.
     */
    public void pingJia() {
        //评价应用
        AppInstallationUtil.pingjiaMyApp(mActivity, new OnSuccessListener() {
            @Override
            public void success(String str) {
                startPingJia();
            }

            @Override
            public void failed(String str) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs first so the time spent on the rating page is read, and the timer stopped, as soon
        // as the user comes back.
        freshCommentStatus();
        mMZBanner.start();
        refreshVipDate();
    }

    /**
     * Limits the VIP expiry notice. It is set after the due-soon toast, or after the user taps OK
     * on the expired dialog, so the check is skipped on later resumes in this activity.
     */
    private boolean isShowTip = false;

    private void refreshVipDate() {
        if (!isShowTip) {
            //检测是否过期没
            userSystemUtils.queryVipStatus(new UserSystemUtils.OnQueryVipListener() {
                @Override
                public void onVipDueSoon(String endTimes) {
                    AlertUtil.showLong(mActivity, "会员快要到期了，为了不影响您的使用请尽快续费!");
                    // After this, the due-soon toast is not shown again during this activity's
                    // lifetime.
                    isShowTip = true;
                }

                @Override
                public void onVipDue(String endTimes) {
                    LDialog.openMessageDialog(false, "购买Vip", "温馨提示", "会员已到期，为了不影响您的使用请尽快续费!",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the OK button marks the notice as seen. Closing the
                                    // dialog another way leaves isShowTip false, so the dialog
                                    // returns on the next resume.
                                    if (v.getId() == R.id.okView) {
                                        isShowTip = true;
                                        LDialog.closeLDialog();
                                        goActivity(AVipActivity.class);
                                    }
                                }
                            }, mActivity);
                }

                @Override
                public void onVipNotNormal() {

                }

                @Override
                public void onVipNormal(String endTimes) {

                }
            });
        }
    }

    // 检测用户是否完成评价任务
    protected void freshCommentStatus() {
        // Does nothing unless the timer reached its second tick. The flag is cleared at once so a
        // single return is judged only once.
        if (isStartPinJia) {
            isStartPinJia = false;
            stopPingJia();
            taskComment = userSystemUtils.getSpUtils().getBoolean(UserSystemUtils.TASK_TAG_COMMENT, false);
            // The user must have stayed away for at least seven ticks and not claimed before.
            // Example: back after about 7.5 s, ticks at 1 s through 7 s leave spentTime at 7,
            // which qualifies; back after 5 s leaves 5, which does not.
            if (spentTime >= 7 && !taskComment) {
                //获取任务数据
                userSystemUtils.getSpUtils().putBoolean(UserSystemUtils.TASK_TAG_COMMENT, true);
                // The claim flag was already saved before this request, so a failed VIP grant
                // cannot be retried through this path.
                userSystemUtils.toBeVipTask(new OnLoadDataListener() {
                    @Override
                    public void loadSuccess() {
                        new XPopup.Builder(mActivity)
                                .asConfirm("温馨提示", "恭喜你获得1天Vip试用机会!",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                            }
                                        })
                                .show();
                    }
                });
            }
        }
    }

    /**
     * Bound to the thread that builds the activity, so ticks run on the UI thread and change the
     * counter fields without locking.
     */
    @SuppressLint("HandlerLeak")
    private Handler mRemainSecondsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The first tick arrives with spentTime at 0, so isStartPinJia turns true only from
            // the second tick on, after about two seconds.
            if (spentTime > 0) {
                isStartPinJia = true;
            }
            spentTime = spentTime + 1;
            // Re-posts itself on every tick. Only stopPingJia, from freshCommentStatus or
            // onDestroy, ends the loop.
            mRemainSecondsHandler.sendEmptyMessageDelayed(LOOPER_COMMENT, DEFAULT_TIME);
        }
    };

    /**
     * Results are dispatched on request code and a non-null data intent. resultCode is not
     * consulted, so a cancelled picker that returns no data is skipped by the null check.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_CHOOSE_VIDEO == requestCode && data != null) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            String path = null;
            // The picker allows only one item, so this loop runs at most once in practice.
            // Otherwise the last item's path would win.
            for (LocalMedia media : result) {
                Log.i("MusicGet", "是否压缩:" + media.isCompressed());
                Log.i("MusicGet", "压缩:" + media.getCompressPath());
                Log.i("MusicGet", "原图:" + media.getPath());
                Log.i("MusicGet", "是否裁剪:" + media.isCut());
                Log.i("MusicGet", "裁剪:" + media.getCutPath());
                Log.i("MusicGet", "是否开启原图:" + media.isOriginal());
                Log.i("MusicGet", "原图路径:" + media.getOriginalPath());
                Log.i("MusicGet", "Android Q 特有Path:" + media.getAndroidQToPath());
                Log.i("MusicGet", "Size: " + media.getSize());
                // A cropped result takes priority. Otherwise, above Android P (API 29 and later),
                // the sandboxed copy path requested through isAndroidQTransform is used instead of
                // the raw path.
                if(media.isCut()){
                    path = media.getCutPath();
                }else{
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        path = media.getAndroidQToPath();
                    }else{
                        path = media.getPath();
                    }
                }
            }
            // An empty or null path means nothing usable was picked, so no screen is started.
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent(mActivity, VideoCutMusicActivity.class);
                intent.putExtra("video_path", path);
                startActivity(intent);
            }
        } else if (REQUEST_MUSIC_COMPRESS == requestCode && data != null) {
            // Both audio branches expect MusicListActivity to put the file path under the
            // "music_path" key.
            String path = data.getStringExtra("music_path");
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent(mActivity, MusicCompressActivity.class);
                intent.putExtra("music_path", path);
                startActivity(intent);
            }
        } else if (REQUEST_MUSIC_CUT == requestCode && data != null) {
            String path = data.getStringExtra("music_path");
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent(mActivity, MusicCutActivity.class);
                intent.putExtra("music_path", path);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the activity never finishes from the key itself.
        // Leaving happens only through the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showExitDialog() {
        String exitOkComment = resources.getString(R.string.exit_ok_comment);
        String exitTip = resources.getString(R.string.exit_tip_comment);
        LDialog.openMessageDialog(exitOkComment, resources.getString(R.string.exit_cancel), "温馨提示",
                exitTip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel button here is the real exit. It clears the cached login user
                        // and config before closing every tracked activity, so a later launch
                        // starts from a fresh login.
                        if (v.getId() == R.id.cancleView) {
                            //关闭
                            LDialog.closeLDialog();
                            //退出整个程序前清除信息
                            if (ApplicationLL.instance != null) {
                                ApplicationLL.instance.setLoginUser(null);
                                ApplicationLL.instance.configInfo = null;
                            }
                            AppManager.getAppManager().finishAllActivity();
                        } else if (v.getId() == R.id.okView) { //给个好评
                            LDialog.closeLDialog();
                            // The OK button closes the dialog and opens the rating page, but it
                            // does not start the reward timer, so this path grants no trial.
                            AppInstallationUtil.pingjiaMyApp(mActivity);
                        }
                    }
                }, mActivity);
    }

    /**
     * Opens a single-choice video-only gallery with no camera button. The selection comes back to
     * onActivityResult under the given request code.
     */
    public void selectedVideo(Activity activity, int request){
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .isWeChatStyle(true)                // 是否使用微信图片选择风格
                .isCamera(false)                // 是否显示拍照按钮
                .isAndroidQTransform(true)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(request);
    }


    /**
     * Static so it holds no reference to the activity. Each banner page gets its own instance,
     * created by the MZHolderCreator.
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            // The image view is kept so onBind can fill it later. FIT_XY stretches each image to
            // the fixed-ratio banner box.
            mImageView = view.findViewById(R.id.banner_image);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定
            if (!TextUtils.isEmpty(data)) {
                Glide.with(context).load(data).into(mImageView);
            } else {
                // Placeholder pages carry empty strings, so position picks the local image:
                // home_banner0 for the first page and home_banner1 for any later one.
                if (position == 0) {
                    mImageView.setImageResource(R.drawable.home_banner0);
                } else {
                    mImageView.setImageResource(R.drawable.home_banner1);
                }
            }
        }
    }
}
