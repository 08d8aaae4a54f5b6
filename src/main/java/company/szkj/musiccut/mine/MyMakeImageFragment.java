/*
 * Lists the images saved in the app cache folder as a three-column grid and opens a preview when
 * one is tapped. initContentView builds the header, the layout manager and the ImageAdapter, and
 * lazyLoadData then fills the adapter from the folder and toggles the empty view. The adapter must
 * therefore exist before loading. ImageAdapter calls back into clickOneImage, which starts
 * ImagePreViewActivity for that file.
 */
package company.szkj.musiccut.mine;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.yljt.platform.photopicker.ApplicationCache;
import com.yljt.platform.view.OnClick;
import com.yljt.platform.view.ViewInject;
import com.yljt.platform.widget.recyclerview.PtrRecyclerView;

import company.szkj.core.ABaseFragment;
import company.szkj.core.FileBrowserManage;
import company.szkj.musiccut.R;

import java.util.ArrayList;

public class MyMakeImageFragment extends ABaseFragment {

    @ViewInject(R.id.ptrRecyclerView)
    private PtrRecyclerView ptrRecyclerView;
    @ViewInject(R.id.llEmpty)
    private LinearLayout llEmpty;

    @Override
    public int getContentView() {
        return R.layout.fragment_my_making_music;
    }

    private ImageAdapter mAdapter;

    @Override
    public void initContentView(View rootView) {
        super.initContentView(rootView);
        initHeaderView(rootView);
        enableBack();
        setTitleBg(resources.getColor(R.color.theme_color));
        setTitle(resources.getString(R.string.image_maker_my));
        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        ptrRecyclerView.getRefreshableView().setLayoutManager(lm);
        mAdapter = new ImageAdapter(this);
        // Manage mode is off here, so cells show no select icon, and pull refresh is disabled.
        mAdapter.setManageMode(false);
        mAdapter.setMode(PtrRecyclerView.Mode.DISABLED);
        ptrRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void lazyLoadData() {
        super.lazyLoadData();
        // Clearing first keeps repeated loads from duplicating entries.
        mAdapter.clear();
        ArrayList<MaterialBean> makeImagePathList = FileBrowserManage.getFileList(ApplicationCache.getAppCachePath(),  "");
        mAdapter.appendList(makeImagePathList);
        mAdapter.notifyDataSetChanged();
        // The empty view shows when the folder yields no items, and tapping it closes the host
        // screen.
        if(mAdapter.getList().size()<1){
            llEmpty.setVisibility(View.VISIBLE);
        }else{
            llEmpty.setVisibility(View.GONE);
        }
    }
    public void clickOneImage(String path){
        Intent intent = new Intent(mActivity,ImagePreViewActivity.class);
        // These extra keys must match the ones read in ImagePreViewActivity.addViewIntoContent.
        intent.putExtra("only_look",true);
        intent.putExtra("image_path",path);
        startActivity(intent);
    }
    @OnClick({R.id.llEmpty})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.llEmpty:
                mActivity.finish();
                break;
        }
    }
}
