/*
 * Binds MaterialBean items into grid cells showing the name plus formatted time, and sends every
 * click back to the owning fragment's clickOneImage with the item's path. A manage mode adds a
 * selection icon whose image follows each bean's isSelected flag; selectAll sets that flag on
 * every item in mList and getSelectList collects the flagged ones. dynamicCalImageWH sizes a cell
 * from the screen width, span count and a ratio.
 */
package company.szkj.musiccut.splitimage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yljt.platform.utils.SizeUtils;
import com.yljt.platform.view.ViewInject;
import com.yljt.platform.view.ViewUtils;
import com.yljt.platform.widget.recyclerview.RecyclerViewAdapterBase;

import company.szkj.musiccut.R;
import company.szkj.musiccut.mine.MaterialBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 多选删除适配器
 *
 */
public class SplitImageAdapter extends RecyclerViewAdapterBase<MaterialBean> {
    /**
     * Owning fragment, the target of every DetailListener click.
     */
    private MySpiltImageFragment fragment;

    public SplitImageAdapter(MySpiltImageFragment fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
    }

    public void setManageMode(boolean isManageMode) {
        this.isManageMode = isManageMode;
    }

    /**
     * Defaults to true, so selection icons appear unless setManageMode(false) runs before binding.
     */
    private boolean isManageMode = true;

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(getLayoutInflater().inflate(
                R.layout.layout_list_item_common_image, parent, false));
    }

    /**
     * 全选
     */
    public void selectAll() {
        // Marks every loaded item, then redraws so the icons switch to the selected image.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).isSelected = true;
        }
        notifyDataSetChanged();
    }


    /**
     * 获取选中数据
     */
    public ArrayList<MaterialBean> getSelectList() {
        // Returns a new list in mList order; empty when nothing is flagged.
        ArrayList<MaterialBean> selectList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelected) {
                selectList.add(mList.get(i));
            }
        }
        return selectList;
    }


    /**
     * 动态计算View的宽高
     */
    public void dynamicCalImageWH(View imgItem, int marginDp, int spanNum,
                                   double overHeightWidthRatio) {
        // Width is the screen width minus the margin, split evenly across spans; e.g. 1080 px with
        // a 30 px margin and 3 spans gives 350 px, and ratio 0.5 gives height 700 px. spanNum and
        // the ratio must be nonzero, and the view must already have layout params, which are
        // changed in place.
        final int scrPixelsWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        final int margin = SizeUtils.dp2px(mContext, marginDp);
        final int contentWidth = scrPixelsWidth - margin;
        final int mWidth = contentWidth / spanNum;
        ViewGroup.LayoutParams lp = imgItem.getLayoutParams();
        lp.width = mWidth;
        lp.height = (int) (mWidth / overHeightWidthRatio);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int index) {
        if (holder instanceof ContentViewHolder) {
            MaterialBean item = getItem(index);
            final ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // Set in both modes, so the image always opens the item.
            contentHolder.ivDesignItemImage.setOnClickListener(new DetailListener(item));
            // Name and time share one TextView on two lines; tvDesignItemDate is not written here.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = dateFormat.format(item.time);
            contentHolder.tvDesignItemName.setText(item.name + "\n" + date);
            contentHolder.tvDesignItemName.setVisibility(View.VISIBLE);
            // In manage mode the icon and llMusicView get listeners too, but each calls
            // clickOneImage instead of toggling isSelected.
            if (isManageMode) {
                contentHolder.ivDesignItemSelect.setVisibility(View.VISIBLE);
                if (item.isSelected) {
                    contentHolder.ivDesignItemSelect.setImageResource(R.mipmap.ic_check_selected);
                } else {
                    contentHolder.ivDesignItemSelect.setImageResource(R.mipmap.ic_check_unselected);
                }
                contentHolder.ivDesignItemSelect.setOnClickListener(new DetailListener(item));
                contentHolder.ivDesignItemImage.setOnClickListener(new DetailListener(item));
                contentHolder.llMusicView.setOnClickListener(new DetailListener(item));
            } else {
                contentHolder.ivDesignItemSelect.setVisibility(View.GONE);
            }
        }
    }


    static class ContentViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.ivDesignItemImage)
        public ImageView ivDesignItemImage;

        @ViewInject(R.id.ivDesignItemSelect)
        public ImageView ivDesignItemSelect;

        @ViewInject(R.id.tvDesignItemName)
        public TextView tvDesignItemName;

        @ViewInject(R.id.tvDesignItemDate)
        public TextView tvDesignItemDate;

        @ViewInject(R.id.llMusicView)
        public View llMusicView;


        public ContentViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

    /**
     * Inner class so it can reach fragment; keeps the bean it was bound with.
     */
    class DetailListener implements View.OnClickListener {
        MaterialBean bean;

        public DetailListener(MaterialBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            fragment.clickOneImage(bean.path);
        }
    }

}
