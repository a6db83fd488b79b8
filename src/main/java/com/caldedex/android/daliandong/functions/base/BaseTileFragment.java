/*
 * Fragment counterpart of the base screen: every lifecycle callback except onDetach is final and
 * forwards to an onPage hook. onCreate obtains a fragment-scoped ViewModel and wires a
 * LoadingViewModel's flag to one progress dialog. onCreateView asks onPageViewCreate for the root
 * view, binds annotated fields to it and then calls onPageViewCreated. observeData maps StatusData
 * states to a Callback whose defaults manage the dialog and toast messages, and
 * showSupportStaffDialog requests support staff data for the code from UserCenter's getGird() and
 * shows the result in a dialog.
 */
package com.caldedex.android.daliandong.functions.base;

import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.caldedex.android.daliandong.functions.login.LoginViewModel;
import com.caldedex.android.daliandong.network.vo.StatusData;
import com.caldedex.android.daliandong.utils.ToastUtils;
import com.caldedex.android.daliandong.utils.UserCenter;
import com.caldedex.android.daliandong.widget.SupportStaffDialog;

public abstract class BaseTileFragment<T extends ViewModel> extends Fragment {

    protected T mViewModel;
    private ProgressDialog mLoadingDlg;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        onPageAttached(context);
    }

    protected void onPageAttached(Context context) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs at error level under a fixed tag, so these lines appear even when lower levels are
        // filtered out.
        Log.e("mating", " BaseTileFragment : onCreate()");
        setupViewModel();
        onPageCreate(savedInstanceState);
    }

    protected void onPageCreate(Bundle savedInstanceState) {
    }

    protected abstract Class<T> getViewModelClazz();

    private void setupViewModel() {
        Class<T> clazz = getViewModelClazz();
        if (clazz != null) {
            // Scoped to this fragment, so the ViewModel lives as long as the fragment rather than
            // the host activity.
            mViewModel = ViewModelProviders.of(this).get(clazz);
            if (mViewModel instanceof LoadingViewModel) {
                ((LoadingViewModel) mViewModel).LOADING_STATUS.observe(this, isLoading -> {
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
            // The dialog is built on the current host activity; getActivity() returns null while
            // the fragment is detached.
            mLoadingDlg = ProgressDialog.show(getActivity(), null, "loading... ");
        } else {
            mLoadingDlg.show();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("mating", " BaseTileFragment : onCreateView()");
        View v = onPageViewCreate(inflater, container, savedInstanceState);
        // Annotated fields are bound here, so they can be used from onPageViewCreated onward but
        // not in onPageCreate.
        ButterKnife.bind(this, v);
        onPageViewCreated(inflater, container, v, savedInstanceState);
        return v;
    }

    protected View onPageViewCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("mating", " BaseTileFragment : onPageViewCreate()");
        // Fragment's default returns null, so a subclass that shows anything overrides this method
        // to inflate its layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void onPageViewCreated(LayoutInflater inflater, ViewGroup container, View rootView, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onPageHostCreated(savedInstanceState);
    }

    protected void onPageHostCreated(Bundle savedInstanceState) {
    }

    @Override
    public final void onStart() {
        super.onStart();
        onPageStart();
    }

    protected void onPageStart() {
    }

    @Override
    public final void onResume() {
        super.onResume();
        onPageResume();
    }

    protected void onPageResume() {
    }

    @Override
    public final void onPause() {
        super.onPause();
        onPagePause();
    }

    protected void onPagePause() {
    }

    @Override
    public final void onStop() {
        super.onStop();
        onPageStop();
    }

    protected void onPageStop() {
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        onPageViewDestroy();
    }

    protected void onPageViewDestroy() {
    }

    @Override
    public final void onDestroy() {
        hideLoading();
        // Clearing the reference makes a later showLoading build a new dialog instead of reusing
        // one tied to an old activity.
        mLoadingDlg = null;
        super.onDestroy();
        onPageDestroy();
    }

    protected void onPageDestroy() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onPageDetached();
    }

    protected void onPageDetached() {
    }

    /**
     * Routes states the same way as the activity version: LOADING, PROCESS, SUCCESS and ERROR go
     * to the matching callback, and a null resource is skipped.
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

    private LoginViewModel mLoginViewModel;

    protected void showSupportStaffDialog() {
        if (mLoginViewModel == null) {
            // Created directly rather than through ViewModelProviders and observed only on the
            // first call, so later calls reuse the same observer and just send a new request.
            mLoginViewModel = new LoginViewModel();
            // Each delivered value opens a new SupportStaffDialog built from staffBean.getD().
            mLoginViewModel.getSupportStaffLiveData().observe(this, staffBean -> new SupportStaffDialog(getContext(), staffBean.getD()).show());
        }
        // A null code is sent as an empty string; getGird() itself must not return null.
        mLoginViewModel.getSupportStaff(UserCenter.get().getGird().getCode() != null ? UserCenter.get().getGird().getCode() : "");
    }

    /**
     * Inner class, so its callbacks reach this fragment's dialog; overrides should call super so
     * the dialog gets hidden.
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
