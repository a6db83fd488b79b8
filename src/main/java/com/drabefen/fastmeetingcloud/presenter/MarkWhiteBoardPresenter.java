/*
 * Connects the annotation whiteboard view to the shared WhiteBoardModel and to user-state changes.
 * As an Observer of the model, it refreshes the view on update events. When a whiteboard closes
 * and WhiteBoardManager is empty, it posts the event that hides the share pop fragment. As a
 * user-state listener, it reacts to annotation-permission changes by hiding that fragment and
 * stopping drawing when the local user is neither main speaker nor allowed to mark. Both
 * registrations happen in the constructor.
 */
package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.contract.IMarkWhiteBoardContract;
import com.drabefen.manager.meeting.share.WhiteBoard;
import com.drabefen.manager.meeting.share.WhiteBoardManager;
import com.drabefen.manager.meeting.share.WhiteBoardModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

public class MarkWhiteBoardPresenter extends UserModel.SimpleUserStateChangedListener implements IMarkWhiteBoardContract.IMarkWhiteBoardPresenter, Observer {

    IMarkWhiteBoardContract.IMarkWhiteBoardView markWhiteBoardContactView;

    WhiteBoardModel whiteBoardModel;
    public MarkWhiteBoardPresenter(IMarkWhiteBoardContract.IMarkWhiteBoardView markWhiteBoardContactView) {
        this.markWhiteBoardContactView = markWhiteBoardContactView;

        whiteBoardModel = WhiteBoardModel.getInstance();
        whiteBoardModel.addObserver(this);
        markWhiteBoardContactView.setPresenter(this);

        // 用户状态改变时的监听
        UserModel.getInstance().addUserStateChangedListener(this);
    }

    @Override
    public void start() {

    }


    // 获取白板界面
    @Override
    public WhiteBoard getWhiteBoard() {
        return whiteBoardModel.getWhiteBoard();
    }


    @Override
    public void update(Observable observable, Object data) {
        // 资源界面隐藏时，不再执行该方法
        if (markWhiteBoardContactView.isHidden()) {
            return;
        }
        // The payload must be a Map with Long values under MAP_EVENT and MAP_WHITE_BOARD_ID; a
        // missing key fails on unboxing with NullPointerException, and a non-Map payload throws
        // ClassCastException.
        Map<String, Long> info = (Map<String, Long>) data;
        long event = info.get(WhiteBoardModel.MAP_EVENT);
        long whiteboardID = info.get(WhiteBoardModel.MAP_WHITE_BOARD_ID);
        // Events other than the two cases fall through with no action.
        switch ((int) event) {
            case WhiteBoardModel.EVENT_UPDATE_WB:
                markWhiteBoardContactView.refreshWhiteBoardView();
                break;
            case WhiteBoardModel.EVENT_ON_CLOSE_WB:
                if (WhiteBoardManager.isEmpty()) {
                    // 关闭资源列表
                    EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_HIDE_SHARE_POP_FRAGMENT));
                }
                break;
        }
    }


    /**
     * 用户的白板标注权限发生改变的监听回调方法
     *
     * @param user 用户
     */
    @Override
    public void onUserWBMarkChanged(final BaseUser user) {
        super.onUserWBMarkChanged(user);

        // The order matters: a null local user returns first, then a main speaker keeps annotation
        // whatever the mark flag says, and only then is a missing mark permission acted on, and
        // only while the view is showing.
        if (UserModel.getInstance().getLocalUser() == null) { // 本地用户对象为空
            return;
        } else if (UserModel.getInstance().getLocalUser().isMainSpeakerDone()) {
            // 主讲状态下，不检测标注权限
            return;
        } else if (UserModel.getInstance().getLocalUser() != null && !UserModel.getInstance().getLocalUser().isWBMarkDone() && !markWhiteBoardContactView.isHidden()) {
            // 无标注权限时，退出资源列表
            EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_HIDE_SHARE_POP_FRAGMENT));
            // 退出书写状态
            markWhiteBoardContactView.stopDraw();
        }
    }
}
