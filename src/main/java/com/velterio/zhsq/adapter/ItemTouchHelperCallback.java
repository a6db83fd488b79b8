/*
 * Lets ItemTouchHelper drag rows in any of four directions and turns swiping off. Each time a
 * dragged row passes another, the two adapter positions go to the listener, whose return value
 * tells ItemTouchHelper whether the move happened.
 */
package com.velterio.zhsq.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 拖动排序：长按拖动列表项（上下左右），位置变化交给 OnItemPositionChangeListener；不支持滑动删除
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public interface OnItemPositionChangeListener {
        boolean onItemMove(int fromPosition, int toPosition);
    }

    private final OnItemPositionChangeListener mListener;

    public ItemTouchHelperCallback(OnItemPositionChangeListener listener) {
        mListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // A swipe flag of 0 disables swiping, so onSwiped is not reached.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return mListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
