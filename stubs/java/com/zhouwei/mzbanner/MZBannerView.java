// Stand-in for the MZBanner library (not served by any registry): a ViewPager of pages built by view holders,
// turned every few seconds between start() and pause().
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView extends FrameLayout {
    /**
     * The delay is fixed at 3000 ms in this stub, while MZBanner lets it be changed with
     * setDelayedTime.
     */
    private static final long TURN_MS = 3000;

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private final ViewPager pager;
    private List<View> pages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean canLoop;
    private BannerPageClickListener clickListener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int next = pager.getCurrentItem() + 1;
            // With canLoop on, this stub jumps from the last page back to page 0 without
            // animation, while MZBanner's loop mode keeps scrolling forward through a repeated
            // adapter. With canLoop off, the turning stops on the last page, but the runnable
            // keeps rescheduling itself.
            if (next >= pages.size() && canLoop) {
                next = 0;
            }
            if (next < pages.size() && pages.size() > 1) {
                pager.setCurrentItem(next, next != 0);
            }
            handler.postDelayed(this, TURN_MS);
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** When on, the turning goes from the last page back to the first. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        clickListener = listener;
    }

    public <T> void setPages(List<T> data, MZHolderCreator<? extends MZViewHolder<T>> creator) {
        final List<View> views = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            MZViewHolder<T> holder = creator.createViewHolder();
            View page = holder.createView(getContext());
            holder.onBind(getContext(), i, data.get(i));
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPageClick(v, position);
                    }
                }
            });
            views.add(page);
        }
        pages = views;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = views.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void start() {
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, TURN_MS);
    }

    public void pause() {
        handler.removeCallbacks(turn);
    }
}
