/*
 * Joins the whiteboard display view with its presenter. The view accepts a title, an int
 * visibility for the whiteboard layout, loading-dialog and toast calls, a switch to another
 * WhiteBoard and redraw requests. Its isHidden lets the presenter tell whether it is on screen.
 */
package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.manager.meeting.share.WhiteBoard;

/**
 * 白板显示
 */
public interface IWhiteBoardContract {

    interface IWhiteBoardView {
        void setPresenter(IWhiteBoardPresenter presenter);

        void updateWhiteBoardTitle(String title);

        void setWhiteBoardLayoutVisible(int visibility);

        void showLoadingDialog();

        void dismissLoadingDialog();

        void showToast(String message);

        void changeWhiteBoard(WhiteBoard whiteBoard);

        void refreshWhiteBoardView();

        boolean isHidden();
    }

    interface IWhiteBoardPresenter {
        void start();

        void initWhiteBoardModel();

        void onStop();
    }
}
