/*
 * Base for the app's activities. Each one registers itself with HstActivityManager when it is
 * created and is handed to that manager's finishActivity when it is destroyed. Subclasses must
 * supply initViews, initListeners and initValues hooks, which this class never calls itself.
 */
package com.drabefen.fastmeetingcloud.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;

import com.drabefen.fastmeetingcloud.manager.HstActivityManager;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HstActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initValues();
}
