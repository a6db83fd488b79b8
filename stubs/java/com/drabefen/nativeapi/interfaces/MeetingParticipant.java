/*
 * Stand-in for the native meeting engine's server side (com.drabefen.nativeapi, no .so exists): another
 * attendee of a room, as the server sees one. An attendee enters a room, leaves it, speaks, opens a
 * camera, applies for the main speaker, shares its screen, sees the shared whiteboards, chats, kicks a user or closes the room; the local user's
 * session in that room (MeetingRoomConfState) receives each change as the engine's callbacks. The
 * attendee reads the room's chat addressed to it or to everyone, as the local user sent it.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.ChatMessage;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.adaptor.WBGraphics;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class MeetingParticipant {

    private final MeetingEngine.Room room;
    private final RoomUserInfo user;

    private MeetingParticipant(MeetingEngine.Room room, RoomUserInfo user) {
        this.room = room;
        this.user = user;
    }

    /**
     * 以与会者身份进入房间; 房间不存在或已满时返回 null
     */
    public static MeetingParticipant enter(long roomId, String nickName) {
        MeetingEngine.Room room = MeetingEngine.findRoom(roomId);
        if (room == null) {
            return null;
        }
        final RoomUserInfo user = new RoomUserInfo();
        synchronized (MeetingEngine.class) {
            if (room.info.dwMaxUserCount > 0 && room.users.size() >= room.info.dwMaxUserCount) {
                return null;
            }
            user.dwUserID = room.nextUserId++;
            user.strUserName = "";
            user.strNickName = nickName;
            user.bUserRight = 2;
            user.bDataState = 0;
            user.audioChannel.bState = 0;
            room.users.add(user);
            room.info.dwCurUserCount = room.users.size();
        }
        MeetingRoomConfState.deliverToRoom(roomId, new MeetingRoomConfState.Delivery() {
            @Override
            public void to(MeetingRoomConfStateNotify n) {
                n.OnUserEnter(user);
            }
        });
        return new MeetingParticipant(room, user);
    }

    public long userId() {
        return user.dwUserID;
    }

    /**
     * 离开房间
     */
    public void leave() {
        synchronized (MeetingEngine.class) {
            if (!room.users.remove(user)) {
                return;
            }
            room.info.dwCurUserCount = room.users.size();
        }
        final long id = user.dwUserID;
        MeetingRoomConfState.deliverToRoom(room.info.dwRoomID, new MeetingRoomConfState.Delivery() {
            @Override
            public void to(MeetingRoomConfStateNotify n) {
                n.OnUserLeave(id);
            }
        });
    }

    /**
     * 发言状态 0 无, 1 申请, 2 发言
     */
    public void speak(final byte state) {
        MeetingRoomConfState session = sessionInRoom();
        if (session != null) {
            session.UserAudioState(user.dwUserID, (byte) 0, state);
            return;
        }
        synchronized (MeetingEngine.class) {
            user.audioChannel.bState = state;
        }
    }

    /**
     * 视频通道状态 0 无, 2 广播
     */
    public void video(byte mediaId, byte state) {
        MeetingRoomConfState session = sessionInRoom();
        if (session != null) {
            session.UserVideoState(user.dwUserID, mediaId, state);
            return;
        }
        synchronized (MeetingEngine.class) {
            if (user.vclmgr.getChannel(mediaId) == null) {
                VideoChannel channel = new VideoChannel();
                channel.bID = mediaId;
                channel.bHasVideo = 1;
                channel.nCapDevIndex = mediaId;
                channel.strName = user.strNickName;
                user.vclmgr.addChannel(channel);
            }
            user.vclmgr.setChannelState(mediaId, state);
        }
    }

    /**
     * 主讲状态: 0 放弃, 1 申请, 2 成为主讲 (规则同 MeetingRoomConfState.UserDataState)
     */
    public void mainSpeaker(byte state) {
        MeetingRoomConfState session = sessionInRoom();
        if (session != null) {
            session.UserDataState(user.dwUserID, state);
            return;
        }
        synchronized (MeetingEngine.class) {
            RoomUserInfo mainSpeaker = room.mainSpeaker();
            user.bDataState = state == 0 ? 0 : (mainSpeaker == null || mainSpeaker == user ? (byte) 2 : (byte) 1);
        }
    }

    /**
     * 开始 / 停止共享自己的屏幕 (屏幕共享状态 2 / 0); 与会者的客户端随即把房间布局的数据区切到
     * 这个屏幕共享 (或把它从数据区去掉)
     */
    public void shareScreen(boolean on) {
        final byte state = on ? (byte) 2 : (byte) 0;
        final RoomWndState layout;
        synchronized (MeetingEngine.class) {
            user.bVncState = state;
            RoomWndState s = MeetingEngine.copy(room.wndState);
            List<RoomWndState.DataBlock> blocks = new ArrayList<>();
            for (RoomWndState.DataBlock b : s.tabArea.dataBlockList) {
                if (b != null && b.dataType != RoomWndState.DataType.DATA_TYPE_APPSHARE.getValue()) {
                    blocks.add(b);
                }
            }
            s.tabArea.userData = 0;
            if (on) {
                RoomWndState.DataBlock share = new RoomWndState.DataBlock();
                share.dataID = 0;
                share.pos = (byte) blocks.size();
                share.dataType = RoomWndState.DataType.DATA_TYPE_APPSHARE.getValue();
                blocks.add(share);
                s.tabArea.userData = blocks.size() - 1;
            }
            s.tabArea.dataBlockList = blocks.toArray(new RoomWndState.DataBlock[0]);
            room.wndState = s;
            layout = MeetingEngine.copy(s);
        }
        final long id = user.dwUserID;
        MeetingRoomConfState.deliverToRoom(room.info.dwRoomID, new MeetingRoomConfState.Delivery() {
            @Override
            public void to(MeetingRoomConfStateNotify n) {
                n.OnUserVncState(id, state);
                n.OnRoomWndState(layout, true);
            }
        });
    }

    /**
     * 作为主讲人把某用户的一路视频全屏 / 取消全屏: 房间布局的全屏数据块指向这路视频 (或清空),
     * 与会者的客户端随即全屏显示它 (或恢复原布局)
     */
    public void fullScreenVideo(long userId, byte mediaId, boolean on) {
        final RoomWndState layout;
        synchronized (MeetingEngine.class) {
            RoomWndState s = MeetingEngine.copy(room.wndState);
            s.fullDataBlock.dataType = (on ? RoomWndState.DataType.DATA_TYPE_VIDEO : RoomWndState.DataType.DATA_TYPE_NONE).getValue();
            s.fullDataBlock.dataID = on ? userId : 0;
            s.fullDataBlock.userData = on ? mediaId : 0;
            room.wndState = s;
            layout = MeetingEngine.copy(s);
        }
        MeetingRoomConfState.deliverToRoom(room.info.dwRoomID, new MeetingRoomConfState.Delivery() {
            @Override
            public void to(MeetingRoomConfStateNotify n) {
                n.OnRoomWndState(layout, true);
            }
        });
    }

    /**
     * 与会者看到的房间里共享的白板名称 (本地用户在同一房间时), 按打开的顺序
     */
    public List<String> boards() {
        return sessionInRoom() == null ? new ArrayList<String>() : WBCore.sharedBoards();
    }

    /**
     * 与会者看到的某个白板某页 (从1开始) 上的图元
     */
    public List<WBGraphics.WBGraphicsObj> boardObjects(String boardName, int page) {
        return sessionInRoom() == null ? new ArrayList<WBGraphics.WBGraphicsObj>() : WBCore.sharedObjects(boardName, page);
    }

    /**
     * 发送聊天信息, dstUserId 为 0 时发给所有人
     */
    public void chat(final long dstUserId, String text) {
        if (room.info.bEnableChat != 1) {
            return;
        }
        final long time = System.currentTimeMillis() / 1000;
        synchronized (MeetingEngine.class) {
            room.chat.add(new ChatMessage(user.dwUserID, dstUserId, time, text));
        }
        RoomUserInfo local = MeetingEngine.localUser();
        if (dstUserId != 0 && (local == null || local.dwUserID != dstUserId)) {
            return;
        }
        final long src = user.dwUserID;
        final byte[] data = text.getBytes(Charset.forName("UTF-8"));
        MeetingRoomConfState.deliverToRoom(room.info.dwRoomID, new MeetingRoomConfState.Delivery() {
            @Override
            public void to(MeetingRoomConfStateNotify n) {
                n.OnChatMsg(src, dstUserId, time, data);
            }
        });
    }

    /**
     * 房间里发给自己或所有人的、别人发的聊天信息
     */
    public List<ChatMessage> received() {
        List<ChatMessage> list = new ArrayList<>();
        synchronized (MeetingEngine.class) {
            for (ChatMessage m : room.chat) {
                if (m.nSrcUserID != user.dwUserID && (m.nDstUserID == 0 || m.nDstUserID == user.dwUserID)) {
                    list.add(m);
                }
            }
        }
        return list;
    }

    /**
     * 把用户请出房间: 本地用户收到 OnUserKicked (退出房间由它自己完成), 其他与会者直接离开
     */
    public void kick(long userId) {
        RoomUserInfo local = MeetingEngine.localUser();
        final long kicker = user.dwUserID;
        if (local != null && local.dwUserID == userId && MeetingEngine.currentRoom() == room) {
            MeetingRoomConfState.deliverToRoom(room.info.dwRoomID, new MeetingRoomConfState.Delivery() {
                @Override
                public void to(MeetingRoomConfStateNotify n) {
                    n.OnUserKicked(kicker);
                }
            });
            return;
        }
        final long id = userId;
        synchronized (MeetingEngine.class) {
            RoomUserInfo target = null;
            for (RoomUserInfo u : room.users) {
                if (u.dwUserID == userId) {
                    target = u;
                }
            }
            if (target == null) {
                return;
            }
            room.users.remove(target);
            room.info.dwCurUserCount = room.users.size();
        }
        MeetingRoomConfState.deliverToRoom(room.info.dwRoomID, new MeetingRoomConfState.Delivery() {
            @Override
            public void to(MeetingRoomConfStateNotify n) {
                n.OnUserLeave(id);
            }
        });
    }

    /**
     * 关闭房间: 房间里的本地用户收到 OnRoomClosed, 其他与会者都离开
     */
    public void closeRoom() {
        synchronized (MeetingEngine.class) {
            RoomUserInfo local = MeetingEngine.currentRoom() == room ? MeetingEngine.localUser() : null;
            room.users.clear();
            if (local != null) {
                room.users.add(local);
            }
            room.info.dwCurUserCount = room.users.size();
        }
        MeetingRoomConfState.deliverToRoom(room.info.dwRoomID, new MeetingRoomConfState.Delivery() {
            @Override
            public void to(MeetingRoomConfStateNotify n) {
                n.OnRoomClosed(0);
            }
        });
    }

    /** the local user's session when the local user is in this attendee's room */
    private MeetingRoomConfState sessionInRoom() {
        MeetingRoomConfState session = MeetingRoomConfState.active();
        return session != null && MeetingEngine.currentRoom() == room ? session : null;
    }
}
