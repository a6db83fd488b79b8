/*
 * Builds the role object for a room user from its numeric right: 1 gives a listener, 2 an attender
 * and 3 a chair.
 */
package com.drabefen.manager.model.user;

import com.drabefen.manager.util.LogUtil;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

public class UserFactory {
    private static final String TAG = "UserFactory";

    public BaseUser createUser(RoomUserInfo roomUserInfo) {
        switch (roomUserInfo.bUserRight) {
            case 1:
                return new ListenerUser(roomUserInfo);
            case 2:
                return new AttenderUser(roomUserInfo);
            case 3:
                return new ChairUser(roomUserInfo);
            // Any other right is logged and null is returned, so callers have to handle a null
            // user.
            default:
                LogUtil.e(TAG, "create User return null, userRight = " + roomUserInfo.bUserRight);
                return null;
        }
    }
}
