/*
 * A BaseAdapter over a List whose row views come from a LayoutView supplied from outside. The
 * adapter only holds and counts the list. A data swap either stays silent or also asks the list
 * view to refresh.
 */
package com.drabefen.manager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器，条目视图交给LayoutView创建
 */
public class CustomAdapter<T> extends BaseAdapter {

    protected List<T> mObjects;

    /**
     * Must be set before the list renders, because getView calls it without a null check.
     */
    private LayoutView layoutView;

    public CustomAdapter(List<T> objects) {
        this.mObjects = objects;
    }

    public void setLayoutView(LayoutView layoutView) {
        this.layoutView = layoutView;
    }

    public List<T> getAdapterData() {
        return mObjects;
    }

    /**
     * 只替换数据，不刷新列表
     */
    public void updateData(List<T> objects) {
        // The list view keeps showing the old rows until notifyDataSetChanged is called.
        this.mObjects = objects;
    }

    public void updateDataAndNotifyDataChanged(List<T> objects) {
        updateData(objects);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a list view never asks getItem for a position in that
        // case.
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return layoutView.setView(position, convertView, parent);
    }

    public interface LayoutView {
        <T> View setView(int position, View convertView, ViewGroup parent);
    }
}
