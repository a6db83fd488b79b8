/*
 * Connects a whiteboard view to the whiteboard model, the meeting layout model and the event bus.
 * start() initializes the model, adds an observer to each model, subscribes to the bus and creates
 * the loading-id list, and onStop() removes those registrations, so start() has to run before any
 * event arrives. Whiteboard model notifications drive the view's loading dialog, title, visibility
 * and refreshes. Bus events open local or server files and record which fragments cover the board,
 * and layout changes decide whether the whiteboard is the active content. Both observers and the
 * bus handler share activeWbId, loadingIdList and the three boolean flags.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.text.TextUtils;
import android.view.View;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.EventDto.LocalFileDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.contract.IWhiteBoardContract;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.MediaUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.meeting.share.DocManager;
import com.drabefen.manager.meeting.share.NewWhiteBoardView;
import com.drabefen.manager.meeting.share.WhiteBoard;
import com.drabefen.manager.meeting.share.WhiteBoardManager;
import com.drabefen.manager.meeting.share.WhiteBoardModel;
import com.drabefen.manager.meeting.share.WhiteBoardNotify;
import com.drabefen.manager.model.MeetingInfo;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WhiteBoardPresenterImpl implements IWhiteBoardContract.IWhiteBoardPresenter, NewWhiteBoardView.ChangePageCallback{

    WhiteBoardModel whiteBoardModel;
    IWhiteBoardContract.IWhiteBoardView whiteBoardContractView;
    /**
     * Set to false while the switch or mark fragment is shown, and back to true when the share pop
     * fragment hides; while false, EVENT_UPDATE_WB skips refreshing the view.
     */
    boolean isShow = true;
    /**
     * True while the more, chat or user fragment is open; load starts seen during that time are
     * neither tracked nor shown with a dialog.
     */
    boolean isPopFragment = false;
    /**
     * Written only by LayoutObserve: true when a standard or cultivate layout has the whiteboard
     * as its active data.
     */
    boolean isWhiteBoardLayout = false;
    /**
     * Id of the last board selected with a positive id; reset to null once every board is closed.
     */
    Long activeWbId = null;
    /**
     * Ids whose load has started but not finished; null until start() runs.
     */
    List<Long> loadingIdList = null;
    private WhiteboardObserve whiteboardObserve;
    private LayoutObserve layoutObserve;
    private MeetingModel meetingModel;

    /**
     * The model singleton is captured here, but it is only initialized in start(); setPresenter
     * lets the view call back into this presenter.
     */
    public WhiteBoardPresenterImpl(IWhiteBoardContract.IWhiteBoardView v) {
        whiteBoardModel = WhiteBoardModel.getInstance();
        whiteBoardContractView = v;
        whiteBoardContractView.setPresenter(this);
    }


    @Override
    public void start() {
        // The model is initialized before the observer is attached, so its notifications reach
        // this presenter only afterwards.
        whiteBoardModel.initWhiteBoardModel(new WhiteBoardNotify());

        whiteboardObserve = new WhiteboardObserve();
        WhiteBoardModel.getInstance().addObserver(whiteboardObserve);

        layoutObserve = new LayoutObserve();
        meetingModel = MeetingModel.getInstance();
        meetingModel.addObserver(layoutObserve);

        EventBus.getDefault().register(this);

        loadingIdList = new ArrayList<>();
    }

    @Override
    public void initWhiteBoardModel() {

    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // The models' own references: by now the meeting may have released the singletons.
        whiteBoardModel.deleteObserver(whiteboardObserve);
        meetingModel.deleteObserver(layoutObserve);
    }


    /**
     * An empty path shows the select-image toast, and a non-image path shows the
     * unsupported-format toast; only image files reach openWb, with the given width and height.
     */
    public void openLocalFile(String filePath, int width, int height) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.shortToast(HstApplication.getContext(), R.string.error_select_image);
        } else {
            if (!MediaUtils.isImageFile(filePath)) {
                ToastUtils.shortToast(HstApplication.getContext(), R.string.un_support_image_format);
                return;
            }
            whiteBoardModel.openWb(filePath, width, height);
        }
    }

    @Override
    public void nextPage(long wbid) {
        UserModel mUserModel = UserModel.getInstance();
        // Paging is ignored silently unless the local user's isMainSpeakerDone() is true.
        if(!mUserModel.getLocalUser().isMainSpeakerDone()){
            return;
        }
        whiteBoardModel.nextPage(wbid);
        // The title is rebuilt from the board's page counters after the model call, so the page
        // number shown follows the model.
        whiteBoardContractView.updateWhiteBoardTitle(getFileTitle(wbid));
    }

    @Override
    public void backPage(long wbid) {
        UserModel mUserModel = UserModel.getInstance();
        if(!mUserModel.getLocalUser().isMainSpeakerDone()){
            return;
        }
        whiteBoardModel.previousPage(wbid);
        whiteBoardContractView.updateWhiteBoardTitle(getFileTitle(wbid));
    }

    /**
     * Returns an empty string for a non-positive id, null when the board or its title is missing,
     * and otherwise the title cut to 20 characters plus "..." followed by "(current/total)"; for
     * example, a 25-character title on page 3 of 10 gives its first 20 characters + "...(3/10)".
     */
    private String getFileTitle(long wbid) {
        if(wbid <= 0) {
            return new String();
        }
        WhiteBoard wb = WhiteBoardManager.getWhiteBoardById(wbid);
        if(wb == null || wb.getTitle() == null) {
            return null;
        }
        StringBuilder tempTitle = new StringBuilder();
        if(wb.getTitle().length() > 20) {
            tempTitle.append(wb.getTitle().substring(0, 20)).append("...");
        } else {
            tempTitle.append(wb.getTitle());
        }
        tempTitle.append("(")
                .append(wb.getCurrentPage() + "/")
                .append(wb.getTotalPage() + ")");
        return tempTitle.toString();
    }


    @Subscribe
    public void onEventMainThread(BaseDto baseDto) {

        switch (baseDto.getType()) {
            case BaseDto.LOCAL_FILE_PATH://打开本地文件
                // The cast relies on LOCAL_FILE_PATH events always being posted as LocalFileDto.
                LocalFileDto fileDto = (LocalFileDto) baseDto;
                openLocalFile(fileDto.getPath(), fileDto.getWidth(), fileDto.getHeight());
                break;

            case BaseDto.OPEN_WHITE_BOARD://打开服务器文件
                // The server file is looked up by the event's string value, and the loading dialog
                // appears only when openWb returns true.
                if(whiteBoardModel.openWb(DocManager.getWFilelistItem(baseDto.getStringValue()))) {
                    whiteBoardContractView.showLoadingDialog();
                }
                break;

            case BaseDto.MEETINGACTIVITY_TURN_TO_SWITCH_FRAGMENT:
            case BaseDto.MEETINGACTIVITY_TURN_TO_MARK_WHITE_BOARD_FRAGMENT:
                isShow = false;
                break;

            case BaseDto.MEETINGACTIVITY_TURN_TO_MORE_FRAGMENT:
            case BaseDto.MEETINGACTIVITY_TURN_TO_CHAT_FRAGMENT:
            case BaseDto.MEETINGACTIVITY_TURN_TO_USER_FRAGMENT:
                isPopFragment = true;
                break;

            case BaseDto.MEETINGACTIVITY_HIDE_POP_FRAGMENT:
                isPopFragment = false;
                break;

            case BaseDto.MEETINGACTIVITY_HIDE_SHARE_POP_FRAGMENT:
                isShow = true;
                whiteBoardContractView.refreshWhiteBoardView();
                break;

            default:
                break;
        }
    }


    class WhiteboardObserve implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            // Each notification is a map whose event code and board id are both boxed Longs; the
            // code is narrowed to int so it can be matched against the model's event constants.
            Map<String, Object> result = ((Map<String, Object>)data);
            int sEvent = ((Long) result.get(WhiteBoardModel.MAP_EVENT)).intValue();
            long wbid = (Long) result.get(WhiteBoardModel.MAP_WHITE_BOARD_ID);
            switch (sEvent) {
                case WhiteBoardModel.EVENT_LOAD_START://创建
                    // Unknown boards and loads that start behind a pop fragment are skipped, so
                    // those ids never enter loadingIdList.
                    if(WhiteBoardManager.getWhiteBoardById(wbid) == null || isPopFragment) {
                        break;
                    }
                    loadingIdList.add(wbid);
                    // The dialog appears only if this board is the one currently shown.
                    if(WhiteBoardManager.getWhiteBoardById(wbid).isShow()) {
                        whiteBoardContractView.showLoadingDialog();
                    }
                    break;
                case WhiteBoardModel.EVENT_SELECT_WB://切换
                    if(wbid <= 0) {
                        break;
                    }
                    activeWbId = wbid;
                    // The showing state and the dialog are synced only when the whiteboard layout
                    // is active; the board switch, title and refresh below run in every case.
                    if(isWhiteBoardLayout) {
                        whiteBoardModel.setWhiteboardIsShowing(wbid);
                        if(loadingIdList.contains(wbid)) {
                            whiteBoardContractView.showLoadingDialog();
                        } else {
                            whiteBoardContractView.dismissLoadingDialog();
                        }
                    }
                    whiteBoardContractView.changeWhiteBoard(WhiteBoardManager.getWhiteBoardById(wbid));
                    whiteBoardContractView.updateWhiteBoardTitle(getFileTitle(wbid));
                    whiteBoardContractView.refreshWhiteBoardView();
                    break;
                case WhiteBoardModel.EVENT_OPEN_WB:
                    if(wbid <= 0) {
                        break;
                    }
                    // A positive id asks the meeting activity, over the bus, to switch to the
                    // whiteboard fragment.
                    EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_TURN_TO_WHITE_BOARD_FRAGMENT));
                    break;
                case WhiteBoardModel.EVENT_UPDATE_WB:
                    if (whiteBoardContractView.isHidden() || !isShow) {
                        break;
                    }
                    whiteBoardContractView.refreshWhiteBoardView();
                    break;
                case WhiteBoardModel.EVENT_SET_CURPAGE://当前翻页
                    WhiteBoard wb = WhiteBoardManager.getWhiteBoardById(wbid);
                    if(wb == null || !wb.isShow()) {
                        break;
                    }
                    whiteBoardContractView.updateWhiteBoardTitle(getFileTitle(wbid));
                    whiteBoardContractView.refreshWhiteBoardView();
                    break;
                case WhiteBoardModel.EVENT_LOAD_FINISH:
                    // An id of -1 marks a load that could not open the file: a toast is shown and
                    // the dialog closed without touching loadingIdList.
                    if(wbid == -1) {
                        ToastUtils.shortToast(BaseApplication.getContext().getString(R.string.wb_wbdisableopneemf));
                        whiteBoardContractView.dismissLoadingDialog();
                        break;
                    }
                    // wbid is boxed to Long, so this removes by value through remove(Object) and
                    // not by index.
                    loadingIdList.remove(wbid);
                    if(WhiteBoardManager.getWhiteBoardById(wbid).isShow()) {
                        whiteBoardContractView.dismissLoadingDialog();
                    }
                    break;
                case WhiteBoardModel.EVENT_ON_ADD_WB:
                    // The layout becomes visible and the view switches to the added board only
                    // while at least one board exists.
                    if(!WhiteBoardManager.isEmpty()) {
                        whiteBoardContractView.setWhiteBoardLayoutVisible(View.VISIBLE);
                        whiteBoardContractView.changeWhiteBoard(WhiteBoardManager.getWhiteBoardById(wbid));
                    }
                    break;
                case WhiteBoardModel.EVENT_ON_CLOSE_WB:
                case WhiteBoardModel.EVENT_CLOSE_ALL:
                    // Only after the last board closes are the layout hidden, the title cleared
                    // and activeWbId reset.
                    if(WhiteBoardManager.isEmpty()) {
                        whiteBoardContractView.setWhiteBoardLayoutVisible(View.GONE);
                        whiteBoardContractView.updateWhiteBoardTitle(new String(""));
                        activeWbId = null;
                    }
                    // Closing a board that is still loading dismisses its dialog, but its id stays
                    // in loadingIdList.
                    if(loadingIdList.contains(wbid)) {
                        whiteBoardContractView.dismissLoadingDialog();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Each notification's data is cast to MeetingInfo and tracks whether the current layout shows
     * the whiteboard.
     */
    class LayoutObserve implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            MeetingInfo meetingInfo = (MeetingInfo) data;
            if(meetingInfo.layoutType == MeetingModel.LayoutType.CULTIVATE_LAYOUT || meetingInfo.layoutType == MeetingModel.LayoutType.STANDARD_LAYOUT) {
                if(meetingInfo.dataActive != MeetingModel.DataActive.DATA_WHITEBOARD) {
                    isWhiteBoardLayout = false;
                    return;
                }
                isWhiteBoardLayout = true;
                // On entering a whiteboard layout, the active board is marked as showing again and
                // its loading dialog is restored if that board is still loading.
                if(activeWbId != null) {
                    whiteBoardModel.setWhiteboardIsShowing(activeWbId);
                    if(loadingIdList.contains(activeWbId)) {
                        whiteBoardContractView.showLoadingDialog();
                    }
                }
            } else {
                isWhiteBoardLayout = false;
            }
        }

    }
}
