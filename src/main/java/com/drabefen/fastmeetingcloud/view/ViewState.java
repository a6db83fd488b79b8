/*
 * Maps the local user's speech, camera, share and main-speaker status onto small enums, each of
 * which carries its own toast string or toolbar drawable resource id. The static getters read a
 * BaseUser and return the matching constant, so callers pick resources through the enum and do not
 * branch themselves. getLocalMainSpeakerState also keeps the previously returned main-speaker
 * state in a static field, which lets it report the moves from DONE or WAIT to none as distinct
 * constants. The class only holds these enums and static methods and cannot be instantiated.
 */
package com.drabefen.fastmeetingcloud.view;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.meeting.share.WhiteBoardManager;
import com.drabefen.manager.model.user.BaseUser;

public class ViewState {

    private ViewState(){
        // Throwing here also blocks instantiation through reflection.
        throw new RuntimeException("This class could not create instance");
    }

    /**
     * Each constant supplies both the toast text and the toolbar icon for that speaking state.
     */
    public enum SpeechState {
        NONE {
            public int getToastStrResId() {
                return R.string.speaking_given_up;
            }

            public int getStateDrawableResId() {
                return R.drawable.bottom_speech_state;
            }
        },
        WAIT {
            public int getToastStrResId() {
                return R.string.speaking_applying;
            }

            public int getStateDrawableResId() {
                return R.drawable.toolbar_microphone_applying;
            }
        },
        DONE {
            public int getToastStrResId() {
                return R.string.speaking;
            }

            public int getStateDrawableResId() {
                return R.drawable.bottom_speeched_state;
            }
        };

        public abstract int getToastStrResId();

        public abstract int getStateDrawableResId();
    }

    public static SpeechState getLocalSpeechState(BaseUser localUser) {
        SpeechState speechState;
        // Checks run in order: none, then wait. Any other speech status maps to DONE.
        if (localUser.isSpeechNone()) {
            speechState = SpeechState.NONE;
        } else if (localUser.isSpeechWait()) {
            speechState = SpeechState.WAIT;
        } else {
            speechState = SpeechState.DONE;
        }
        return speechState;
    }

    /**
     * Not the same type as VideoScreenView.VideoState; this one only marks whether the local
     * camera is on.
     */
    public enum VideoState {
        NONE {
            public int getStateDrawableResId() {
                return R.drawable.bottom_camera_state;
            }
        },
        DONE {
            public int getStateDrawableResId() {
                return R.drawable.bottom_camera_applied_state;
            }
        };
        public abstract int getStateDrawableResId();
    }

    public static VideoState getLocalVideoState(BaseUser localUser) {
        VideoState videoState;
        if (localUser.isVideoDone()) {
            videoState = VideoState.DONE;
        } else {
            videoState = VideoState.NONE;
        }
        return videoState;
    }

    public enum ShareState {
        NONE {
            public int getStateDrawableResId() {
                return R.drawable.bottom_share_state;
            }

            public boolean isSharingState() {
                return false;
            }
        },
        DONE {
            public int getStateDrawableResId() {
                return R.drawable.toolbar_share2_background;
            }

            public boolean isSharingState() {
                return true;
            }
        };
        public abstract int getStateDrawableResId();

        public abstract boolean isSharingState();
    }

    public static ShareState getLocalShareState(BaseUser localUser) {
        ShareState localShareState;
        // Reports sharing only when the user holds the main-speaker right and WhiteBoardManager is
        // not empty.
        if (localUser.isMainSpeakerDone() && !WhiteBoardManager.isEmpty()) {
            localShareState = ShareState.DONE;
        } else {
            localShareState = ShareState.NONE;
        }
        return localShareState;
    }

    public enum MainSpeakerState {
        NONE {
            public int getToastResId() {
                return R.string.giveUpMainSpeaker;
            }
        },
        /**
         * DONE_TO_NONE and WAIT_TO_NONE are returned only once, right after leaving DONE or WAIT,
         * so the toast can say which right was given up.
         */
        DONE_TO_NONE {
            public int getToastResId() {
                return R.string.giveUpMainSpeaker;
            }
        },
        WAIT {
            public int getToastResId() {
                return R.string.applyingSpeaker;
            }
        },
        WAIT_TO_NONE {
            public int getToastResId() {
                return R.string.giveUpApplingSpeaker;
            }
        },
        DONE {
            public int getToastResId() {
                return R.string.haveMainSpeakerRight;
            }
        };

        public abstract int getToastResId();
    }

    /**
     * Shared by every call and starts as null. A null value matches neither transition branch, so
     * the first call never reports a transition.
     */
    private static MainSpeakerState lastMainSpeakerState;

    public static MainSpeakerState getLocalMainSpeakerState(BaseUser localUser) {
        MainSpeakerState state;

        // The transition checks must come before the plain checks. For example, if the last state
        // was DONE and the user now has none, the result is DONE_TO_NONE and the stored state
        // becomes NONE, so a repeat call returns NONE.
        if (localUser.isMainSpeakerNone() && lastMainSpeakerState == MainSpeakerState.DONE) {
            lastMainSpeakerState = MainSpeakerState.NONE;
            state = MainSpeakerState.DONE_TO_NONE;
        } else if (localUser.isMainSpeakerNone() && lastMainSpeakerState == MainSpeakerState.WAIT) {
            lastMainSpeakerState = MainSpeakerState.NONE;
            state = MainSpeakerState.WAIT_TO_NONE;
        } else if (localUser.isMainSpeakerWait()) {
            lastMainSpeakerState = MainSpeakerState.WAIT;
            state = MainSpeakerState.WAIT;
        } else if (localUser.isMainSpeakerNone()) {
            lastMainSpeakerState = MainSpeakerState.NONE;
            state = MainSpeakerState.NONE;
        } else {
            lastMainSpeakerState = MainSpeakerState.DONE;
            state = MainSpeakerState.DONE;
        }
        return state;
    }
}
