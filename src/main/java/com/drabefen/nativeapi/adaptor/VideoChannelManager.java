/*
 * Keeps an ordered list of VideoChannel records and finds them by their byte bID, each lookup
 * being a linear scan that stops at the first match. Callers add channels, then read or update a
 * channel's receive flag, state byte and capture device index by ID, or copy another record's
 * fields into it with modifyChannel. addChannel rejects a record only when contains finds it,
 * which goes by VideoChannel.equals rather than by bID; if several records share a bID, every
 * by-ID method acts on the earliest one.
 */
package com.drabefen.nativeapi.adaptor;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoChannelManager {

    private ArrayList<VideoChannel> m_mapVideoChannel = new ArrayList<>();

    private int m_nCurVirtualDev = 0;

    /**
     * Returns the receive flag of the first channel with this ID, true only when the flag equals
     * exactly 1; an absent ID gives false.
     */
    public boolean isRecvVideo(byte nChannelID) {
        for (VideoChannel videoChannel : m_mapVideoChannel) {
            if (videoChannel.bID == nChannelID) {
                return videoChannel.bRecvVideo == 1;
            }
        }

        return false;
    }

    /**
     * True when any channel's receive flag is nonzero; a flag of 2 counts here but gives false
     * from the by-ID overload, which needs exactly 1.
     */
    public boolean isRecvVideo() {
        for (VideoChannel videoChannel : m_mapVideoChannel) {
            if (videoChannel.bRecvVideo != (byte) 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Ignores null and records the list already contains; insertion order is kept, which decides
     * which record wins when IDs repeat.
     */
    public void addChannel(VideoChannel pstVideoChannel) {
        if (pstVideoChannel != null && m_mapVideoChannel != null
                && !m_mapVideoChannel.contains(pstVideoChannel)) {
            m_mapVideoChannel.add(pstVideoChannel);
        }

    }

    /**
     * Removes at most the first channel with this ID through the iterator, so the list is not
     * changed under a running for-each; an unknown ID changes nothing.
     */
    public void removeChannel(byte nChannelID) {
        Iterator<VideoChannel> iterator = m_mapVideoChannel.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().bID == nChannelID) {
                iterator.remove();
                break;
            }
        }
    }

    public void clear() {
        m_mapVideoChannel.clear();
    }

    /**
     * Returns false and changes nothing when no channel has nChannelID; vc must be non-null once a
     * match is found.
     */
    public boolean modifyChannel(byte nChannelID, VideoChannel vc) {
        Iterator<VideoChannel> iterator = m_mapVideoChannel.iterator();
        while (iterator.hasNext()) {
            VideoChannel videoChannel = iterator.next();
            if (videoChannel.bID != nChannelID) {
                continue;
            }
            // When the channel is exist, then refresh it.
            videoChannel.nCapDevIndex = vc.nCapDevIndex;
            videoChannel.nOperation = vc.nOperation;
            videoChannel.bState = vc.bState;
            videoChannel.bHasVideo = vc.bHasVideo;
            videoChannel.bRecvVideo = vc.bRecvVideo;
            videoChannel.strName = vc.strName;
            // bID is copied too, so a vc with a different ID renumbers the record and later
            // lookups must use vc.bID.
            videoChannel.bID = vc.bID;
            return true;
        }

        return false;
    }

    /**
     * 获取指定CHANNEL
     *
     * @param lChannelID channelID
     * @return
     */
    public VideoChannel getChannel(byte lChannelID) {
        for (int i = 0; i < m_mapVideoChannel.size(); i++) {
            VideoChannel pstVideoChannel = m_mapVideoChannel.get(i);
            if (pstVideoChannel.bID == lChannelID) {
                return pstVideoChannel;
            }
        }
        // Null means no channel has this ID; callers must check before using the result.
        return null;
    }

    /**
     * 获取指定CHANNEL的状态
     *
     * @param lChannelID
     * @return
     */
    public byte getChannelState(int lChannelID) {
        // The byte bID is widened to int for the comparison, so a stored ID of -1 matches only
        // when -1 is passed, not 255; an absent ID returns 0, which looks the same as a stored
        // state of 0.
        byte bState = 0;
        for (int i = 0; i < m_mapVideoChannel.size(); i++) {
            VideoChannel pstVideoChannel = m_mapVideoChannel.get(i);
            if (pstVideoChannel.bID == lChannelID) {
                bState = pstVideoChannel.bState;
                break;
            }
        }

        return bState;
    }

    public void clearStateDone() {
    }


    /**
     * 将指定通道的状态设置为指定状态
     *
     * @param lChannelID
     * @param dwState
     */
    public void setChannelState(byte lChannelID, byte dwState) {
        Iterator<VideoChannel> iterator = m_mapVideoChannel.iterator();
        while (iterator.hasNext()) {
            VideoChannel videoChannel = iterator.next();
            if (videoChannel.bID != lChannelID) {
                continue;
            }

            // Only the first channel with this ID is updated; an unknown ID is ignored without any
            // signal.
            videoChannel.bState = dwState;
            break;
        }
    }

    /**
     * 设置通道绑定的设备序号
     *
     * @param lChannelID
     * @param nCapDevIndex CapDevIndex
     */
    public void setChannelDevIndex(byte lChannelID, int nCapDevIndex) {
        // Like setChannelState, only the first matching channel changes and an unknown ID is
        // ignored.
        Iterator<VideoChannel> iterator = m_mapVideoChannel.iterator();
        while (iterator.hasNext()) {
            VideoChannel videoChannel = iterator.next();
            if (videoChannel.bID == lChannelID) {
                videoChannel.nCapDevIndex = nCapDevIndex;
                break;
            }
        }
    }

    /**
     * 判断是否存在通道的状态为STATE_DONE
     *
     * @return
     */
    public boolean hasStateDone() {
        // bState is widened to int and compared with State.State_Done.val(), which is 2, so a
        // channel counts as done only when its state byte holds 2.
        for (VideoChannel videoChannel : m_mapVideoChannel) {
            if (videoChannel.bState == State.State_Done.val()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The int list size is returned widened to long.
     */
    public long getChannelCount() {
        return m_mapVideoChannel.size();
    }
}
