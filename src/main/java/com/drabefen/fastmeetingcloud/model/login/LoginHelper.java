/*
 * Reads and writes the last room number and nickname in the app config through ConfigService,
 * using the application context.
 */
package com.drabefen.fastmeetingcloud.model.login;

import com.drabefen.manager.config.ConfigEntity;
import com.drabefen.fastmeetingcloud.function.ConfigService;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;

/**
 * 保存/读取上次入会的房间号和昵称
 */
public class LoginHelper {

    /**
     * @return [0] 房间号，[1] 昵称，没有时为 ""
     */
    public static String[] getRoomNumAndNickname() {
        ConfigEntity entity = ConfigService.LoadConfig(HstApplication.getContext());
        // A null field becomes an empty string, so callers always get a two-element array of
        // non-null strings.
        return new String[]{
                entity.meetingid == null ? "" : entity.meetingid,
                entity.nickname == null ? "" : entity.nickname};
    }

    public static void saveRoomNumAndNickname(String roomNum, String nickname) {
        ConfigEntity entity = ConfigService.LoadConfig(HstApplication.getContext());
        // The entity returned by LoadConfig is changed in place before SaveConfig is called.
        entity.meetingid = roomNum;
        entity.nickname = nickname;
        ConfigService.SaveConfig(HstApplication.getContext());
    }
}
