/*
 * Orders meeting rooms by name using Chinese-locale collation on lower-cased names, with a null
 * name treated as empty, and breaks ties by numeric room id, so two rooms compare equal only when
 * both name and id match.
 */
package com.drabefen.fastmeetingcloud.model;

import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 会议室排序：按房间名(中文排序规则)，同名按房间号
 */
public class RoomComparator implements Comparator<MeetingRoomInfo> {

    private Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(MeetingRoomInfo lhs, MeetingRoomInfo rhs) {
        String lhsName = lhs.getRoomName() == null ? "" : lhs.getRoomName().toLowerCase();
        String rhsName = rhs.getRoomName() == null ? "" : rhs.getRoomName().toLowerCase();
        int ret = collator.getCollationKey(lhsName).compareTo(collator.getCollationKey(rhsName));
        if (ret == 0) {
            ret = Long.compare(lhs.getRoomId(), rhs.getRoomId());
        }
        return ret;
    }
}
