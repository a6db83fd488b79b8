/*
 * Hosts a screen-share SurfaceView supplied by a presenter and shows a waiting dialog when the
 * presenter asks. setPresenter must be called before onCreateView, because initValues starts the
 * presenter. Resume, pause and view destruction are forwarded to the presenter as onResume,
 * onPause and onStop. The surface is hidden whenever the fragment is hidden and shown again when
 * it reappears.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.IShareScreenContract;

public class ShareFragment extends BaseFragment implements IShareScreenContract.IShareScreenView{

    private IShareScreenContract.IShareScreenPresenter shareScreenPresenter;
    private SurfaceView surfaceView;
    RelativeLayout shareScreenLayout;
    private ProgressDialog mLoadingDialog;

    public ShareFragment() {
        // Required empty public constructor
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View shareView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are found before initValues and initListeners use them.
        initViews(shareView);
        initValues();
        initListeners();
        return shareView;
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_share, null);
    }

    @Override
    protected void initViews(View view) {
        shareScreenLayout = view.findViewById(R.id.share_screen_layout);
    }

    @Override
    protected void initValues() {
        // Throws NullPointerException if setPresenter has not been called; the loading dialog is
        // created only after start returns.
        shareScreenPresenter.start();

        mLoadingDialog = new ProgressDialog(getActivity());
        mLoadingDialog.setMessage(getString(R.string.waiting));
    }

    @Override
    protected void initListeners() { }

    @Override
    public void setPresenter(IShareScreenContract.IShareScreenPresenter shareScreenPresenter){
        this.shareScreenPresenter = shareScreenPresenter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Nothing to toggle until setSurfaceView has stored a surface.
        if (surfaceView == null) {
            return;
        }
        if (hidden) {
            surfaceView.setVisibility(View.GONE);
        }else {
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadingDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        // A surface already inside shareScreenLayout is removed with all siblings and re-added;
        // one owned by another parent is ignored without storing it, since adding a view that
        // still has a parent throws IllegalStateException.
        if (shareScreenLayout == surfaceView.getParent()) {
            shareScreenLayout.removeAllViews();
        } else if (surfaceView.getParent() != null){
            return;
        }
        this.surfaceView = surfaceView;
        shareScreenLayout.addView(surfaceView);
    }

    @Override
    public void onResume() {
        super.onResume();
        shareScreenPresenter.onResume();
    }

    @Override
    public void onPause() {
        // The presenter pauses before the fragment's own onPause runs.
        shareScreenPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view is torn down, and the presenter is stopped after
        // super.onDestroyView.
        dismissLoadingDialog();
        super.onDestroyView();
        shareScreenPresenter.onStop();
    }

    @Override
    public void updateWhiteBoardTitle(String title) {

    }
}
