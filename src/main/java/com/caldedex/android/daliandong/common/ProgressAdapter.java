/*
 * Same RecyclerView-to-AdapterItem flow as the plain list adapter, except that row holders are
 * marked non-recyclable on every bind. Subclasses supply createAdapterItem; each holder inflates
 * and binds its AdapterItem once, handleData then renders the element at every bind, and an
 * optional listener gets taps with the bound position.
 */
package com.caldedex.android.daliandong.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ProgressAdapter<T> extends RecyclerView.Adapter<ProgressAdapter.VH> implements IAdapter<T> {

    protected List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public ProgressAdapter(@Nullable List<T> datas) {
        // Null input is replaced by an empty list, giving zero rows.
        mDatas = datas == null ? new ArrayList<>() : datas;
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public List<T> getData() {
        return mDatas;
    }

    @Override
    public void setData(@NonNull List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public Object getItemType(T data) {
        return -1;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because getItemViewType is not overridden, the view type passed on is 0 for every row.
        return new VH(parent, createAdapterItem(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
        // A non-recyclable holder is not put back in the shared pool, so view state left by one
        // row never appears on another; the cost is that a row coming back on screen needs a fresh
        // holder and a fresh AdapterItem.
        holder.setIsRecyclable(false);
        holder.mAdapterItem.handleData(mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }

    static class VH extends RecyclerView.ViewHolder {
        AdapterItem mAdapterItem;

        public VH(ViewGroup parent, AdapterItem adapterItem) {
            super(LayoutInflater.from(parent.getContext()).inflate(adapterItem.getLayoutResId(), parent, false));
            mAdapterItem = adapterItem;
            mAdapterItem.bindViews(itemView);
            mAdapterItem.setViews();
        }
    }
}
