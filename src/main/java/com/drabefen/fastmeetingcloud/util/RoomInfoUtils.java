/*
 * Fetches a meeting room's details from the server by room id and stores them in GlobalData when
 * the reply parses.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.GsonCommon;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;

import okhttp3.Call;
import okhttp3.Response;

public class RoomInfoUtils {
    /**
     * 通过RoomID从服务器获取会议室信息
     * @param roomID
     */
    public static void getRoomInfoFromBoss(final long roomID, Activity activity) {
        // The outcome arrives only through this callback and nothing is returned to the caller. A
        // failed request is ignored, leaving GlobalData as it was.
        new HttpRequest(activity).roomInfoRequest(roomID, new HttpCallback() {

            @Override
            public void success(Call call, Response response) {
                try {
                    String json = response.body().string();
                    // An empty body or a reply without room info leaves the stored room info
                    // unchanged. A JSON or read error is printed and likewise changes nothing.
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }

                    MeetingRoomInfo info = new Gson().fromJson(json, GsonCommon.class).getRoomInfo();
                    if (info != null) {
                        GlobalData.setRoomInfo(info);   // 设置会议室信息
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(Call call, int errorID) {

            }
        });
    }
}
