/*
 * Connects the whiteboard/share switcher view, which reloads its list, refreshes one whiteboard by
 * id and reports whether it is hidden, with a presenter that closes or selects a whiteboard by
 * index or selects screen sharing.
 */
package com.drabefen.fastmeetingcloud.contract;

/**
 * 白板/共享切换
 */
public interface ISwitchWhiteBoardContract {

    interface ISwitchWhiteBoardView {
        void setPresenter(ISwitchWhiteBoardPresenter presenter);

        void updateAdapterData();

        void refreshWhiteBoard(long whiteBoardId);

        boolean isHidden();
    }

    interface ISwitchWhiteBoardPresenter {
        void start();

        void onStop();

        void closeWhiteBoard(long wbIndex);

        void selectWhiteBoard(long wbIndex);

        void selectShareScreen();
    }
}
