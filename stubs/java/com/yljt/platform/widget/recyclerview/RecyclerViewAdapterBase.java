// Stand-in for the com.yljt.platform library (not served by any registry): a list-backed RecyclerView adapter.
package com.yljt.platform.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewAdapterBase<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<T> mList = new ArrayList<>();
    protected Context mContext;

    public RecyclerViewAdapterBase(Context context) {
        mContext = context;
    }

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindContentViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    /** Callers call notifyDataSetChanged() themselves after clear / appendList. */
    public void clear() {
        mList.clear();
    }

    public void appendList(List<T> list) {
        mList.addAll(list);
    }

    public List<T> getList() {
        return mList;
    }

    /** PtrRecyclerView has no pull-to-refresh, so DISABLED, the only mode, needs nothing done. */
    public void setMode(PtrRecyclerView.Mode mode) {
    }
}
