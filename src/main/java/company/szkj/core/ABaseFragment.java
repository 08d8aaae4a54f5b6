/*
 * Gives fragments the same header helpers as ABaseActivity, but here the header sits inside the
 * fragment's own layout. onCreateView inflates the layout id from getContentView and binds the
 * annotated members. It then hands the view to initContentView. lazyLoadData runs on every
 * onResume, so it repeats each time the fragment comes back into view.
 */
package company.szkj.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yljt.platform.common.BaseFragment;
import com.yljt.platform.view.ViewUtils;

import company.szkj.musiccut.R;

/**
 * 碎片基类：getContentView 的布局注入后交给 initContentView；每次显示（onResume）时 lazyLoadData 刷新数据。
 */
public abstract class ABaseFragment extends BaseFragment {
    protected Activity mActivity;
    protected Resources resources;

    private View header;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;

    public abstract int getContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mActivity is set only here, so helpers that use it need onCreateView to have run.
        mActivity = getActivity();
        resources = getResources();
        View view = inflater.inflate(getContentView(), container, false);
        ViewUtils.inject(this, view);
        // By the time initContentView runs, the annotated fields are already bound, because
        // injection happens first.
        initContentView(view);
        return view;
    }

    public void initContentView(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoadData();
    }

    public void lazyLoadData() {
    }

    /** 布局里 include 的 layout_header */
    public void initHeaderView(View view) {
        // Every header helper below depends on these lookups, so call this from initContentView
        // before using them.
        ivBack = view.findViewById(R.id.ivBack);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvRight = view.findViewById(R.id.tvRight);
        // setTitleBg colors whatever view directly contains tvTitle.
        header = (View) tvTitle.getParent();
    }

    public void setTitleBg(int color) {
        header.setBackgroundColor(color);
    }

    public void enableBack() {
        ivBack.setVisibility(View.VISIBLE);
        // Back closes the host activity, not just this fragment.
        ivBack.setOnClickListener(v -> mActivity.finish());
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setRightTitle(String title) {
        tvRight.setText(title);
        tvRight.setVisibility(View.VISIBLE);
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }
}
