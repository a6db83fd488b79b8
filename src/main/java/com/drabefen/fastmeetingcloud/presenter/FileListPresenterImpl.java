/*
 * Handles actions from a file list view. openFile checks the item against the document manager's
 * total list, then either hides the list and posts an OPEN_WHITE_BOARD event carrying the file's
 * guid, or passes the guid to the view's adapter. exitFileList posts the event that hides the
 * share pop fragment.
 */
package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.contract.IFileListContract;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.meeting.share.DocManager;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

import org.greenrobot.eventbus.EventBus;

public class FileListPresenterImpl implements IFileListContract.IFileListPresenter {
    IFileListContract.IFileListView fileListContractView;

    public FileListPresenterImpl(IFileListContract.IFileListView fileListContractView) {
        this.fileListContractView = fileListContractView;
        // start() runs before the view receives this presenter, so anything added to it cannot
        // rely on the view having one yet.
        start();
        this.fileListContractView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void exitFileList() {
        BaseDto baseDto = new BaseDto(BaseDto.MEETINGACTIVITY_HIDE_SHARE_POP_FRAGMENT);
        EventBus.getDefault().post(baseDto);
    }

    @Override
    public void openFile(WFILELISTITEM item) {
        if (item == null) {
            return;
        }
        // An item missing from the total list gets a toast and an adapter update with null.
        if (!DocManager.getTotalFileList().contains(item)) {
            ToastUtils.shortToast(HstApplication.getContext(), R.string.wb_file_not_exit);
            fileListContractView.updateAdapter(null);
            return;
        }

        // 类型2为视频文件，退出列表并播放
        if (item.wFileType == 2L) {
            // The hide event is posted before the open event, so EventBus receives them in that
            // order.
            exitFileList();
            BaseDto baseDto = new BaseDto(BaseDto.OPEN_WHITE_BOARD);
            baseDto.setStringValue(item.guidFile);
            EventBus.getDefault().post(baseDto);
        } else {
            fileListContractView.updateAdapter(item.guidFile);
        }
    }

    @Override
    public void onStop() {

    }
}
