/*
 * Presents a switch list of whiteboards and the shared screen. User choices go to the whiteboard
 * or share-screen model and then post a navigation event to the meeting activity. Whiteboard model
 * events refresh the list while the view is visible; the whiteboard observer is attached only
 * between start and onStop. The VNC listener registered in the constructor refreshes the list when
 * screen sharing ends.
 */
package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.contract.ISwitchWhiteBoardContract;
import com.drabefen.manager.meeting.share.ShareScreenModel;
import com.drabefen.manager.meeting.share.WhiteBoardManager;
import com.drabefen.manager.meeting.share.WhiteBoardModel;
import com.drabefen.manager.model.user.BaseUser;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

public class SwitchWhiteBoardPresenterImpl implements ISwitchWhiteBoardContract.ISwitchWhiteBoardPresenter
        , Observer, ShareScreenModel.VNCStateChangeListener {

    WhiteBoardModel whiteBoardModel;
    ShareScreenModel shareScreenModel;
    ISwitchWhiteBoardContract.ISwitchWhiteBoardView switchWhiteBoardContactView;

    public SwitchWhiteBoardPresenterImpl(ISwitchWhiteBoardContract.ISwitchWhiteBoardView switchWhiteBoardContactView) {
        this.switchWhiteBoardContactView = switchWhiteBoardContactView;
        whiteBoardModel = WhiteBoardModel.getInstance();
        shareScreenModel = ShareScreenModel.getInstance();
        this.switchWhiteBoardContactView.setPresenter(this);
        // Added once: the list of VNC listeners takes the same listener again on each start.
        shareScreenModel.addVncStateChangeListener(this);
    }

    @Override
    public void start() {
        // java.util.Observable ignores a repeated add of the same observer. onStop detaches
        // the whiteboard observer.
        whiteBoardModel.addObserver(this);
    }

    @Override
    public void onStop() {
        // Detaching here stops update from touching the view after the presenter stops.
        whiteBoardModel.deleteObserver(this);
    }

    @Override
    public void closeWhiteBoard(long wbIndex) {
        whiteBoardModel.closeWb(wbIndex);
    }

    @Override
    public void selectWhiteBoard(long wbIndex) {
        // The whiteboard is marked as showing and activated before the navigation event is posted.
        whiteBoardModel.setWhiteboardIsShowing(wbIndex);
        whiteBoardModel.activeWb(wbIndex);
        EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_TURN_TO_WHITE_BOARD_FRAGMENT));
    }

    @Override
    public void selectShareScreen() {
        // Marks the shared screen as showing before the activity switches to the share-screen
        // fragment.
        shareScreenModel.setShareScreenIsShowing();
        EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_TURN_TO_SHARE_SCREEN_FRAGMENT));
    }

    @Override
    public void update(Observable o, Object arg) {
        // Events are dropped while the view is hidden, so the list may lag until the next event
        // arrives after it is shown.
        if (switchWhiteBoardContactView.isHidden()) {
            return;
        }
        // The model sends a map whose event entry is a Long narrowed here to int and whose
        // whiteboard id is a long.
        Map<String, Object> map = (Map<String, Object>) arg;
        int event = ((Long) map.get(WhiteBoardModel.MAP_EVENT)).intValue();
        long wbIndex = (long) map.get(WhiteBoardModel.MAP_WHITE_BOARD_ID);
        switch (event) {
            // Content and page changes redraw only the one whiteboard; selection and add events
            // rebuild the whole list.
            case WhiteBoardModel.EVENT_UPDATE_WB:
            case WhiteBoardModel.EVENT_SET_CURPAGE:
                switchWhiteBoardContactView.refreshWhiteBoard(wbIndex);
                break;
            case WhiteBoardModel.EVENT_SELECT_WB:
            case WhiteBoardModel.EVENT_ON_ADD_WB:
                switchWhiteBoardContactView.updateAdapterData();
                break;
            case WhiteBoardModel.EVENT_ON_CLOSE_WB:
                // Closing the last whiteboard hides the share pop fragment instead of refreshing
                // an empty list.
                if (WhiteBoardManager.isEmpty()) {
                    EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_HIDE_SHARE_POP_FRAGMENT));
                } else {
                    switchWhiteBoardContactView.updateAdapterData();
                }
                break;
        }
    }

    @Override
    public void vncStateChange(BaseUser baseUser) {
        // Screen sharing ending changes the list contents, so the adapter data is rebuilt.
        if (baseUser.isVncNone()) {
            switchWhiteBoardContactView.updateAdapterData();
        }
    }

    @Override
    public void vncViewMPNotify() {

    }


}
