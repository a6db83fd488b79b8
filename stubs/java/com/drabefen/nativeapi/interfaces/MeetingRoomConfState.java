/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the session in
 * the meeting room the local user entered through StartupRoomConfState. initAction posts the room as
 * it is (OnUserList, the chat permissions, OnRoomWndState, OnEnterRoomComplete; OnRoomClosed when
 * not in a room). WndState stores the room layout; UserAudioState / UserVideoState / UserDataState
 * change a user's state and post it back; ChatMsg stores the message in the room, where the other
 * attendees (MeetingParticipant) read it. What the other attendees do arrives through the session
 * the local user entered last (entering, leaving, states, chat, kick, room closed; MeetingLink the
 * connection state). Callbacks are posted on the main
 * Looper; nothing arrives after ExitMainMeetingRoom or finalize.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.ChatMessage;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

public class MeetingRoomConfState {

    private final MeetingEngine.Poster poster = new MeetingEngine.Poster();
    private volatile MeetingRoomConfStateNotify notify;

    /** the session of the local user in its room: receives what the other attendees do (MeetingParticipant) */
    private static volatile MeetingRoomConfState active;

    /** one callback to the session's notify */
    interface Delivery {
        void to(MeetingRoomConfStateNotify n);
    }

    /** posts the callback to the local user's session if the local user is in that room */
    static void deliverToRoom(long roomId, final Delivery d) {
        final MeetingRoomConfState s = active;
        MeetingEngine.Room room = MeetingEngine.currentRoom();
        if (s == null || room == null || room.info.dwRoomID != roomId) {
            return;
        }
        s.poster.post(new Runnable() {
            @Override
            public void run() {
                MeetingRoomConfStateNotify n = s.notify;
                if (n != null) {
                    d.to(n);
                }
            }
        });
    }

    /** the local user's session, null when not in a room */
    static MeetingRoomConfState active() {
        return active;
    }

    public void initAction(MeetingRoomConfStateNotify notify) {
        this.notify = notify;
        final MeetingEngine.Room room = MeetingEngine.currentRoom();
        if (room != null) {
            active = this;
        }
        if (room == null) {
            poster.post(new Runnable() {
                @Override
                public void run() {
                    MeetingRoomConfStateNotify n = MeetingRoomConfState.this.notify;
                    if (n != null) {
                        n.OnRoomClosed(0);
                    }
                }
            });
            return;
        }
        final RoomUserInfo[] users;
        final WFILELISTITEM[] docs;
        final RoomWndState wndState;
        synchronized (MeetingEngine.class) {
            users = room.users.toArray(new RoomUserInfo[0]);
            docs = room.docs.toArray(new WFILELISTITEM[0]);
            wndState = MeetingEngine.copy(room.wndState);
        }
        final RoomInfo info = room.info;
        poster.post(new Runnable() {
            @Override
            public void run() {
                MeetingRoomConfStateNotify n = MeetingRoomConfState.this.notify;
                if (n == null) {
                    return;
                }
                n.OnUserList(users);
                n.OnDocList(docs);
                n.OnRoomEnableChat(info.bEnableChat == 1);
                n.OnRoomEnablePubChat(info.bEnablePubChat == 1);
                n.OnRoomEnableP2PChat(info.bEnableP2PChat == 1);
                n.OnRoomWndState(wndState, true);
                n.OnEnterRoomComplete();
            }
        });
    }

    /**
     * 保存房间布局
     */
    public void WndState(RoomWndState state, boolean bNewProtocol) {
        MeetingEngine.Room room = MeetingEngine.currentRoom();
        if (room == null || state == null) {
            return;
        }
        synchronized (MeetingEngine.class) {
            room.wndState = MeetingEngine.copy(state);
        }
    }

    /**
     * 发言状态 0 无, 1 申请, 2 发言
     */
    public void UserAudioState(final long dwUserID, final byte bChannelID, final byte bState) {
        final RoomUserInfo user = MeetingEngine.user(dwUserID);
        if (user == null) {
            return;
        }
        synchronized (MeetingEngine.class) {
            user.audioChannel.bState = bState;
        }
        poster.post(new Runnable() {
            @Override
            public void run() {
                MeetingRoomConfStateNotify n = notify;
                if (n != null) {
                    n.OnUserAudioState(dwUserID, bChannelID, bState);
                }
            }
        });
    }

    /**
     * 视频通道状态 0 无, 2 广播; 用户尚无该通道时新建
     */
    public void UserVideoState(final long dwUserID, final byte bMediaID, final byte bState) {
        final RoomUserInfo user = MeetingEngine.user(dwUserID);
        if (user == null) {
            return;
        }
        synchronized (MeetingEngine.class) {
            if (user.vclmgr.getChannel(bMediaID) == null) {
                VideoChannel channel = new VideoChannel();
                channel.bID = bMediaID;
                channel.bHasVideo = 1;
                channel.nCapDevIndex = bMediaID;
                channel.strName = user.strNickName;
                user.vclmgr.addChannel(channel);
            }
            user.vclmgr.setChannelState(bMediaID, bState);
        }
        poster.post(new Runnable() {
            @Override
            public void run() {
                MeetingRoomConfStateNotify n = notify;
                if (n != null) {
                    n.OnUserVideoState(dwUserID, bMediaID, bState);
                }
            }
        });
    }

    /**
     * 主讲状态: 0 放弃, 1 申请 (没有别的主讲人时即成为主讲 2), 2 成为主讲
     */
    public void UserDataState(final long dwUserID, byte bState) {
        final RoomUserInfo user = MeetingEngine.user(dwUserID);
        MeetingEngine.Room room = MeetingEngine.currentRoom();
        if (user == null || room == null) {
            return;
        }
        final byte newState;
        synchronized (MeetingEngine.class) {
            RoomUserInfo mainSpeaker = room.mainSpeaker();
            if (bState == 0) {
                newState = 0;
            } else if (mainSpeaker == null || mainSpeaker == user) {
                newState = 2;
            } else {
                newState = bState == 2 && user.bUserRight == 3 ? (byte) 2 : (byte) 1;
            }
            if (newState == 2 && mainSpeaker != null && mainSpeaker != user) {
                mainSpeaker.bDataState = 0;
                final long oldId = mainSpeaker.dwUserID;
                poster.post(new Runnable() {
                    @Override
                    public void run() {
                        MeetingRoomConfStateNotify n = notify;
                        if (n != null) {
                            n.OnUserDataState(oldId, (byte) 0);
                        }
                    }
                });
            }
            user.bDataState = newState;
        }
        poster.post(new Runnable() {
            @Override
            public void run() {
                MeetingRoomConfStateNotify n = notify;
                if (n != null) {
                    n.OnUserDataState(dwUserID, newState);
                }
            }
        });
    }

    /**
     * 发送聊天信息, nDstUserID 为 0 时发给所有人
     */
    public void ChatMsg(long nSrcUserID, long nDstUserID, String strMessage) {
        MeetingEngine.Room room = MeetingEngine.currentRoom();
        if (room == null || room.info.bEnableChat != 1) {
            return;
        }
        synchronized (MeetingEngine.class) {
            room.chat.add(new ChatMessage(nSrcUserID, nDstUserID, System.currentTimeMillis() / 1000, strMessage));
        }
    }

    /**
     * 退出会议室
     */
    public void ExitMainMeetingRoom() {
        if (active == this) {
            active = null;
        }
        poster.release();
        MeetingEngine.leaveRoom();
        notify = null;
    }

    @Override
    public void finalize() {
        if (active == this) {
            active = null;
        }
        poster.release();
        notify = null;
    }
}
