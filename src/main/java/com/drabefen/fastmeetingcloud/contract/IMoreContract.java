/*
 * Couples the "more" panel view with its presenter. The presenter takes taps on main speaker,
 * share, meeting info and back, plus visibility changes. It answers by showing or enabling the
 * share and main-speaker rows, putting the main-speaker row into its none, wait or done state, or
 * opening meeting info or share text.
 */
package com.drabefen.fastmeetingcloud.contract;

/**
 * 更多(主讲、会议信息、邀请)
 */
public interface IMoreContract {

    interface IMoreView {
        void setPresenter(IMorePresenter presenter);

        void setShareLayoutEnable(boolean enable);

        void setMainSpeakerLayoutVisibility(boolean visible);

        void setShareLayoutVisibility(boolean visibility);

        void setMainSpeakerLayoutNone();

        void setMainSpeakerLayoutWait();

        void setMainSpeakerLayoutDone();

        void showMeetingInfo();

        void showShare(String shareContent);
    }

    interface IMorePresenter {
        void start();

        void onStop();

        void onResume();

        void onMoreViewVisible(boolean visibility);

        void onMainSpeaker();

        void onShare();

        void onMeetingInfo();

        void onBack();
    }
}
