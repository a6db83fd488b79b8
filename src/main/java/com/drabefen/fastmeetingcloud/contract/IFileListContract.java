/*
 * Links the meeting document list view, which redraws for a given directory GUID and shows toasts,
 * with a presenter that opens a chosen WFILELISTITEM, leaves the list and follows start and stop.
 */
package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

/**
 * 会议文档列表
 */
public interface IFileListContract {

    interface IFileListView {
        void setPresenter(IFileListPresenter presenter);

        /**
         * @param guid 要显示的目录，null 为根目录
         */
        void updateAdapter(String guid);

        void showToast(String msg);
    }

    interface IFileListPresenter {
        void start();

        void exitFileList();

        void openFile(WFILELISTITEM item);

        void onStop();
    }
}
