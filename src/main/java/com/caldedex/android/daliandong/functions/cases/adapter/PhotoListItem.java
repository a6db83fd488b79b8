/*
 * Shows one photo from a path or URL string through Glide and reports taps on its delete view to a
 * listener, along with the item position.
 */
package com.caldedex.android.daliandong.functions.cases.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;

public class PhotoListItem implements AdapterItem<String> {

    @BindView(R.id.photoTv)
    ImageView photoImg;
    @BindView(R.id.deletePhotoTv)
    TextView deletePhotoTv;

    private Context mContext;
    private OnDeleteClickListener onDeleteClickListener;

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    public PhotoListItem() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_photo_list;
    }

    @Override
    public void bindViews(View view) {
        ButterKnife.bind(this, view);
        // The context is taken from the row view here because handleData passes it to Glide, so
        // bindViews must run before handleData.
        this.mContext = view.getContext();
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(String s, int position) {
        Glide.with(mContext).load(s).into(photoImg);
        // The handler is replaced on every bind and looks up the listener only at tap time. The
        // position it reports is the one passed to this call.
        deletePhotoTv.setOnClickListener(v -> {
            if (onDeleteClickListener != null) {
                onDeleteClickListener.onDeleteClick(position);
            }
        });
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }
}
