/*
 * Builds a two-column table of title and content rows. A TableView can only be made through
 * Builder, which inflates the base table layout and appends the collected rows in order. Text rows
 * put a title and a string in dark or light layouts. Custom rows place any caller-supplied view in
 * a content container. Each concrete row class supplies its layout through getLayout, which the
 * base constructor calls before binding the views.
 */
package com.caldedex.android.daliandong.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldedex.android.daliandong.R;

import java.util.ArrayList;
import java.util.List;

public final class TableView extends FrameLayout {

    /**
     * The constructor is private, so Builder.build is the only way to obtain an instance, and the
     * base layout is always inflated before rows are added.
     */
    private TableView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_table, this, true);
    }

    public static abstract class Row extends TableRow {
        @BindView(R.id.tv_title)
        TextView titleTv;
        @BindView(R.id.tv_content)
        TextView contentTv;

        public Row(Context context, String title) {
            this(context, title, null);
        }

        public Row(Context context, String title, String content) {
            super(context);
            // getLayout runs inside the superclass constructor. A subclass must return a constant
            // and must not rely on its own fields, which are not yet initialised at that point.
            LayoutInflater.from(context).inflate(getLayout(), this, true);
            ButterKnife.bind(this, this);
            titleTv.setText(title);
            // With the two-argument constructor, content is null and the content cell shows no
            // text.
            contentTv.setText(content);
        }

        /**
         * This method is package-private, so only classes in this package can provide a concrete
         * row layout.
         */
        abstract int getLayout();
    }

    public static class DarkRow extends Row {

        public DarkRow(Context context, String title) {
            super(context, title);
        }

        public DarkRow(Context context, String title, String content) {
            super(context, title, content);
        }

        @Override
        int getLayout() {
            return R.layout.layout_table_row_dark;
        }
    }

    public static class LightRow extends Row {

        public LightRow(Context context, String title) {
            super(context, title);
        }

        public LightRow(Context context, String title, String content) {
            super(context, title, content);
        }

        @Override
        int getLayout() {
            return R.layout.layout_table_row_light;
        }
    }


    public static abstract class CustomizeRow extends TableRow {
        @BindView(R.id.tv_title)
        TextView titleTv;
        @BindView(R.id.tv_content)
        FrameLayout contentLayout;

        public CustomizeRow(Context context, String title) {
            this(context, title, null);
        }

        public CustomizeRow(Context context, String title, View content) {
            super(context);
            LayoutInflater.from(context).inflate(getLayout(), this, true);
            ButterKnife.bind(this, this);
            titleTv.setText(title);
            // A null view leaves the content container empty.
            if (content != null) {
                // The view must not already have a parent; addView throws if it does.
                contentLayout.addView(content);
            }
        }

        abstract int getLayout();
    }

    public static class DarkCustomizeRow extends CustomizeRow {

        public DarkCustomizeRow(Context context, String title) {
            super(context, title);
        }

        public DarkCustomizeRow(Context context, String title, View content) {
            super(context, title, content);
        }

        @Override
        int getLayout() {
            return R.layout.layout_table_row_customize_dark;
        }
    }

    public static class LightCustomizeRow extends CustomizeRow {

        public LightCustomizeRow(Context context, String title) {
            super(context, title);
        }

        public LightCustomizeRow(Context context, String title, View content) {
            super(context, title, content);
        }

        @Override
        int getLayout() {
            return R.layout.layout_table_row_customize_light;
        }
    }


    public static class Builder {
        /**
         * Rows are kept in insertion order and can mix text and custom kinds, since both are
         * TableRows.
         */
        List<TableRow> rows = new ArrayList<>();

        public Builder add(TableRow row) {
            rows.add(row);
            return this;
        }

        public TableView build() {
            // An empty builder yields null instead of an empty table, so callers must check the
            // result.
            if (rows == null || rows.size() == 0) {
                return null;
            }
            // The context comes from the first row, so every row should be created with the same
            // context.
            TableView view = new TableView(rows.get(0).getContext());
            // Rows are added in insertion order inside the inflated base layout. A row can have
            // only one parent, so building twice from the same builder throws.
            ViewGroup table = (ViewGroup) view.getChildAt(0);
            for (TableRow row : rows) {
                table.addView(row);
            }
            // The rows are now children of the table and of no other view.
            return view;
        }
    }
}
