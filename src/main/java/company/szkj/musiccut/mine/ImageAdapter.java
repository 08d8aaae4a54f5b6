/*
 * Grid adapter that shows MaterialBean images for the fragment that owns it. Each bound cell is
 * sized to a third of the screen width, loads either a remote visit_url or a local file through
 * Glide, and shows the item's time as a date. Taps on the image, and in manage mode on the select
 * icon, call back into MyMakeImageFragment.clickOneImage with the item's path. Selection state
 * lives in each MaterialBean's isSelected flag, which selectAll sets and getSelectList reads.
 */
package company.szkj.musiccut.mine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.yljt.platform.utils.SizeUtils;
import com.yljt.platform.view.ViewInject;
import com.yljt.platform.view.ViewUtils;
import com.yljt.platform.widget.recyclerview.RecyclerViewAdapterBase;

import company.szkj.musiccut.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerViewAdapterBase<MaterialBean> {
    /**
     * Defaults to true, so the select icon shows unless the owner turns it off, as
     * MyMakeImageFragment does.
     */
    private boolean isManageMode = true;
    private MyMakeImageFragment fragment;

    public ImageAdapter(MyMakeImageFragment fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
    }

    /**
     * Takes effect only on the next bind, because no refresh is triggered here, so set it before
     * loading data or notify afterwards.
     */
    public void setManageMode(boolean manageMode) {
        isManageMode = manageMode;

    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(getLayoutInflater().inflate(R.layout.layout_list_item_common_image, parent, false));
    }

    /**
     * Marks every item selected, then refreshes all cells so the checked icon appears.
     */
    public void selectAll() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).isSelected = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Collects the items whose isSelected is true, in list order, and returns an empty list when
     * none are selected.
     */
    public ArrayList<MaterialBean> getSelectList() {
        ArrayList<MaterialBean> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelected) {
                list.add(mList.get(i));
            }
        }
        return list;
    }

    /**
     * Resizes the view's existing layout params in place: the width is the screen width minus
     * offsetRight dp, split into perLineNum columns, and the height is that width divided by
     * scale. For example, on a 1080px screen where 10dp is 30px, (1080 - 30) / 3 = 350 wide and
     * 350 / 0.75 = 466 high after truncation.
     */
    public void dynamicCalImageWH(View builderView, int offsetRight, int perLineNum, double scale) {
        int itemWidth = (mContext.getResources().getDisplayMetrics().widthPixels - SizeUtils.dp2px(mContext, offsetRight)) / perLineNum;
        ViewGroup.LayoutParams layoutParams = builderView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = (int) (itemWidth / scale);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            final MaterialBean item = getItem(position);
            ContentViewHolder mHolder = (ContentViewHolder) holder;
            dynamicCalImageWH(mHolder.ivDesignItemImage, 10, 3, 0.75);
            if (TextUtils.isEmpty(item.visit_url)&& !TextUtils.isEmpty(item.path)) {
                String url = "file://"+item.path;
                Glide.with(mContext).load(url).into(mHolder.ivDesignItemImage);
            }else{
                Glide.with(mContext).load(item.visit_url).into(mHolder.ivDesignItemImage);
            }
            mHolder.ivDesignItemImage.setOnClickListener(new DetailListener(item));
            // time is read as epoch milliseconds and formatted in the device's default time zone,
            // with a new formatter built on each bind.
            SimpleDateFormat singleSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String format = singleSdf.format(item.time);
            mHolder.tvDesignItemName.setText(format);
            mHolder.tvDesignItemName.setVisibility(View.VISIBLE);
            // In manage mode both the select icon and the image open the preview through
            // DetailListener. Outside manage mode the select icon is hidden.
            if (isManageMode) {
                mHolder.ivDesignItemSelect.setVisibility(View.VISIBLE);
                if (item.isSelected) {
                    mHolder.ivDesignItemSelect.setImageResource(R.mipmap.ic_check_selected);
                } else {
                    mHolder.ivDesignItemSelect.setImageResource(R.mipmap.ic_check_unselected);
                }
                mHolder.ivDesignItemSelect.setOnClickListener(new DetailListener(item));
                mHolder.ivDesignItemImage.setOnClickListener(new DetailListener(item));
            } else {
                mHolder.ivDesignItemSelect.setVisibility(View.GONE);

            }
        }
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tvDesignItemDate)
        public TextView tvDesignItemDate;
        @ViewInject(R.id.tvDesignItemName)
        public TextView tvDesignItemName;
        @ViewInject(R.id.ivDesignItemImage)
        public ImageView ivDesignItemImage;
        @ViewInject(R.id.ivDesignItemSelect)
        public ImageView ivDesignItemSelect;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }


    /**
     * Holds one item and forwards its path to the owning fragment when clicked.
     */
    class DetailListener implements View.OnClickListener {
        MaterialBean bean;

        public DetailListener(MaterialBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
                fragment.clickOneImage( bean.path);
        }
    }
}
