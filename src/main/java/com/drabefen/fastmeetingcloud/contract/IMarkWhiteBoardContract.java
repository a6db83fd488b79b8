/*
 * Joins a whiteboard-annotation view, which can redraw, stop drawing and report whether it is
 * hidden, to a presenter that starts up and hands out the WhiteBoard being marked.
 */
package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.manager.meeting.share.WhiteBoard;

/**
 * 白板标注
 */
public interface IMarkWhiteBoardContract {

    interface IMarkWhiteBoardView {
        void setPresenter(IMarkWhiteBoardPresenter presenter);

        void refreshWhiteBoardView();

        void stopDraw();

        boolean isHidden();
    }

    interface IMarkWhiteBoardPresenter {
        void start();

        WhiteBoard getWhiteBoard();
    }
}
