/*
 * Pairs the screen-share watching view, which hosts a SurfaceView for the picture, a loading
 * dialog and a title, with a presenter that follows the start, pause, resume and stop lifecycle.
 */
package com.drabefen.fastmeetingcloud.contract;

import android.view.SurfaceView;

/**
 * 屏幕共享观看
 */
public interface IShareScreenContract {

    interface IShareScreenView {
        void setPresenter(IShareScreenPresenter presenter);

        void showLoadingDialog();

        void dismissLoadingDialog();

        void setSurfaceView(SurfaceView surfaceView);

        void updateWhiteBoardTitle(String title);
    }

    interface IShareScreenPresenter {
        void start();

        void onStop();

        void onPause();

        void onResume();
    }
}
