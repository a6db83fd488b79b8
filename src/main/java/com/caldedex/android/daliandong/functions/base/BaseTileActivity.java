/*
 * Base screen that owns the Android lifecycle: every callback is final and forwards to an
 * overridable onPage hook, so subclasses cannot skip the setup done here. On creation it fixes
 * portrait orientation, obtains a ViewModel of the subclass's class and sets the content view, and
 * only then calls onPageCreate, so the hook can find views and use mViewModel. A ViewModel that is
 * a LoadingViewModel drives one shared progress dialog through its loading flag. observeData
 * routes a StatusData stream's states to a Callback whose defaults show or hide that same dialog
 * and toast messages.
 */
package com.caldedex.android.daliandong.functions.base;

import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.network.vo.StatusData;
import com.caldedex.android.daliandong.utils.ToastUtils;

/**
 * T is the ViewModel type; mViewModel stays null when getViewModelClazz returns null.
 */
public abstract class BaseTileActivity<T extends ViewModel> extends AppCompatActivity {

    public T mViewModel;

    /**
     * Created lazily on the first showLoading and reused afterwards, so at most one dialog exists
     * per activity instance.
     */
    private ProgressDialog mLoadingDlg;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setupViewModel();
        initPageLayout();
        onPageCreate(savedInstanceState);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void onPageCreate(@Nullable Bundle savedInstanceState);

    protected abstract Class<T> getViewModelClazz();

    private void setupViewModel() {
        Class<T> clazz = getViewModelClazz();
        if (clazz != null) {
            // ViewModelProviders scopes the instance to this activity, so the same object and its
            // LiveData survive configuration-change recreation.
            mViewModel = ViewModelProviders.of(this).get(clazz);
            if (mViewModel instanceof LoadingViewModel) {
                // 请求进入加载中状态
                ((LoadingViewModel) mViewModel).LOADING_STATUS.observe(this, isLoading -> {
                    // A null flag counts as not loading and hides the dialog.
                    if (isLoading != null && isLoading) {
                        showLoading();
                    } else {
                        hideLoading();
                    }
                });
            }
        }
    }

    protected void hideLoading() {
        if (mLoadingDlg != null) {
            mLoadingDlg.dismiss();
        }
    }

    protected void showLoading() {
        if (mLoadingDlg == null) {
            mLoadingDlg = ProgressDialog.show(this, null, "loading... ");
        } else {
            mLoadingDlg.show();
        }
    }

    @Override
    protected final void onStart() {
        super.onStart();
        onPageStart();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // On API 21 and up, every resume resets the window background to the white color resource
        // and sets the status bar color; setStatusBarColor exists only from that level.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            ColorDrawable colorDrawable = new ColorDrawable();
            colorDrawable.setColor(getResources().getColor(R.color.colorWhite));
            getWindow().setBackgroundDrawable(colorDrawable);
            getWindow().setStatusBarColor(Color.parseColor("#00574B"));
        }
        onPageResume();
    }

    protected void onPageResume() {
    }

    @Override
    protected final void onPause() {
        super.onPause();
        onPagePause();
    }

    protected void onPagePause() {
    }

    @Override
    protected final void onStop() {
        super.onStop();
        onPageStop();
    }

    protected void onPageStop() {
    }

    @Override
    protected final void onDestroy() {
        // The dialog is dismissed before the window goes away, which avoids a leaked-window error;
        // onPageDestroy runs after the framework's own teardown, not before it.
        hideLoading();
        super.onDestroy();
        onPageDestroy();
    }

    protected void onPageDestroy() {
    }

    @Override
    public final void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        onPageSaveInstanceState(outState, outPersistentState);
    }

    protected void onPageSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        onPageRestoreInstanceState(savedInstanceState);
    }

    protected void onPageRestoreInstanceState(Bundle savedInstanceState) {
    }

    protected void onPageStart() {
    }

    private void initPageLayout() {
        int layoutId = getLayoutId();
        // Zero or negative ids skip setContentView, so a subclass can build its content itself in
        // onPageCreate.
        if (layoutId > 0) {
            setContentView(layoutId);
        }
    }

    /**
     * The observer is tied to this activity's lifecycle, so callbacks stop after destroy; null
     * resources and any state other than these four are ignored.
     */
    protected <DataType> void observeData(StatusData<DataType> statusLiveData, Callback<DataType> callback) {
        statusLiveData.getLiveData().observe(this, resource -> {
            if (resource != null) {
                switch (resource.getStatus()) {
                    case LOADING:
                        callback.onLoading();
                        break;
                    case PROCESS:
                        callback.onProcess();
                        break;
                    case SUCCESS:
                        callback.onSuccess(resource.getData(), resource.getMessage());
                        break;
                    case ERROR:
                        callback.onError(resource.getMessage());
                        break;
                }
            }
        });
    }

    /**
     * Inner rather than static, so each callback belongs to an activity and reaches its dialog; an
     * override of onSuccess or onError that skips super leaves a dialog shown by onLoading on
     * screen.
     */
    public abstract class Callback<DataType> {
        protected Callback() {
        }

        protected void onLoading() {
            showLoading();
        }

        protected void onSuccess(DataType data, String message) {
            hideLoading();
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showShort(message);
            }
        }

        protected void onError(String message) {
            hideLoading();
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showShort(message);
            }
        }

        protected void onProcess() {
        }
    }
}
