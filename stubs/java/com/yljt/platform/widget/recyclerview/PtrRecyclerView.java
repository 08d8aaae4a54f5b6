// Stand-in for the com.yljt.platform library (not served by any registry): a layout view holding a RecyclerView (no pull-to-refresh: DISABLED is the only mode).
package com.yljt.platform.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class PtrRecyclerView extends FrameLayout {
    private final RecyclerView recyclerView;

    public enum Mode {
        DISABLED
    }

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public RecyclerView getRefreshableView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }
}
