package com.caldedex.android.daliandong.functions.cases;

import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.functions.base.BaseTileActivity;

/**
 * 案件模块页面基类
 * The page is the title bar (backImg, title_tv) of activity_cases_base with the subclass's content
 * layout inflated below it; initView() runs once the content is in place.
 */
public abstract class CasesBaseTileActivity<T extends ViewModel> extends BaseTileActivity<T> {

    private TextView mTitleTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cases_base;
    }

    @Override
    protected void onPageCreate(@Nullable Bundle savedInstanceState) {
        mTitleTv = findViewById(R.id.title_tv);
        FrameLayout contentLayout = findViewById(R.id.contentLayout);
        LayoutInflater.from(this).inflate(getContentLayout(), contentLayout, true);
        initView();
    }

    protected abstract int getContentLayout();

    protected abstract void initView();

    //设置标题显示文字
    protected void setTitleText(String text) {
        mTitleTv.setText(text);
    }
}
