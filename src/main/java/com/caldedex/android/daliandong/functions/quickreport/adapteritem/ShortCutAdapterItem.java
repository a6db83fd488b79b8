/*
 * Renders one editable shortcut row, using the same item_quick_report layout as template rows but
 * with the delete view shown and the checkbox live. Toggling the checkbox writes "1" or "0" into
 * the bound bean's first-page flag, which the activity reads when saving. Delete taps reach the
 * activity's listener with the row position, and the activity then confirms and deletes.
 */
package com.caldedex.android.daliandong.functions.quickreport.adapteritem;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.network.vo.TemplateBean;

public class ShortCutAdapterItem implements AdapterItem<TemplateBean.CaseInfoShortCutsBean> {
    @BindView(R.id.quickCb)
    CheckBox checkBox;
    @BindView(R.id.quickIconImg)
    ImageView iconImg;
    @BindView(R.id.quickNameTv)
    TextView nameTv;
    @BindView(R.id.quickDelTv)
    TextView deleteTv;
    private Context mContext;
    private TemplateBean.CaseInfoShortCutsBean itemData;
    private OnDeleteClickListener mDeleteClickListener;

    @Override
    public int getLayoutResId() {
        return R.layout.item_quick_report;
    }

    @Override
    public void bindViews(View root) {
        mContext = root.getContext();
        ButterKnife.bind(this, root);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(TemplateBean.CaseInfoShortCutsBean itemData, int position) {
        this.itemData = itemData;
        // Shown here because the layout is shared with read-only rows.
        deleteTv.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(itemData.getShortcutIcon()).
                placeholder(R.mipmap.ic_launcher_round).into(iconImg);
        nameTv.setText(itemData.getDescription());
        // The previous bind's listener may still be attached, and itemData is already the new
        // bean. Any callback this fires writes the just-derived state into the new bean, so a null
        // flag on an unchecked row can become "0".
        checkBox.setChecked(itemData.getShowInfirstpage() != null && itemData.getShowInfirstpage().equals("1"));
        // Replaced on each bind, so only one listener is active per row view.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes to the currently bound item, not the one captured at bind time
                if (isChecked) {
                    ShortCutAdapterItem.this.itemData.setShowInfirstpage("1");
                } else {
                    ShortCutAdapterItem.this.itemData.setShowInfirstpage("0");
                }
            }
        });
        // position is fixed at bind time and passed to the listener unchanged.
        deleteTv.setOnClickListener(view -> {
            if (mDeleteClickListener!=null) {
                mDeleteClickListener.onItemClick(view, position);
            }
        });
    }

    /**
     * The listener is read at tap time; with none set, delete taps do nothing.
     */
    public void setDeleteClickListener(OnDeleteClickListener deleteClickListener) {
        mDeleteClickListener = deleteClickListener;
    }

    /**
     * Receives the tapped delete view and the position the row was bound with.
     */
    public interface OnDeleteClickListener {
        void onItemClick(View view, int position);
    }
}
