/*
 * Shows one department name per row, reports each click to a listener by adapter position, and
 * highlights at most the row stored in mSelected. Both clearSelection and setData only change
 * fields that are read during binding, so nothing changes on screen until the caller requests a
 * rebind, for example with notifyDataSetChanged.
 */
package com.velterio.zhsq.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velterio.zhsq.R;
import com.velterio.zhsq.entity.Department;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询建议页的部门列表：点一项告诉 onItemClickListener，clearSelection 把选中标记移到该项
 */
public class InteractionItemAdapter extends RecyclerView.Adapter<InteractionItemAdapter.ViewHolder> {

    public interface onItemClickListener {
        void itemClick(int position);
    }

    private final Context mContext;
    private List<Department> mData = new ArrayList<>();
    private onItemClickListener mListener;
    /**
     * -1 matches no position, so no row is selected until clearSelection is called.
     */
    private int mSelected = -1;

    public InteractionItemAdapter(Context context) {
        mContext = context;
    }

    public void setListener(onItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<Department> data) {
        // Keeps the caller's list, not a copy, so the caller's later edits to it appear on the
        // next bind.
        mData = data;
    }

    /** 只有 position 一项为选中 */
    public void clearSelection(int position) {
        mSelected = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_interaction_department, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvName.setText(mData.get(position).getName());
        // Every bind sets the state either way, so a recycled row cannot keep an old highlight;
        // after clearSelection(2) and a refresh, only row 2 is selected.
        holder.tvName.setSelected(position == mSelected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at click time rather than at bind time, so moves are
                    // respected; it is NO_POSITION (-1) if the row was removed before layout
                    // caught up.
                    mListener.itemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
