/*
 * Copies a ChatMessage's sender, recipient, color, size and text into a subclass that also stamps
 * the copy with the local time as an HH:mm:ss string.
 */
package com.drabefen.nativeapi.adaptor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FsChatMessage extends ChatMessage {

    public String sendTime;

    public FsChatMessage(ChatMessage chatMessage) {
        super();
        nSrcUserID = chatMessage.nSrcUserID;
        nDstUserID = chatMessage.nDstUserID;

        nColor = chatMessage.nColor;

        nSize = chatMessage.nSize;
        strMessage = chatMessage.strMessage;
        // The time is taken when this copy is built and carries no date, so messages sent on
        // different days can show the same sendTime.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss",
                Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        sendTime = formatter.format(curDate);
    }

}
