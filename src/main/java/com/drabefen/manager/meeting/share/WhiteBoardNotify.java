/*
 * Receives whiteboard callbacks from the native adaptor interface and hands them to the
 * WhiteBoardModel singleton on a Handler thread. Each callback that the model needs packs its ids
 * and numbers into a Bundle, puts any native graphics object in msg.obj, and posts a Message with
 * one of the codes below; handleMessage switches on that code and calls the matching model method.
 * Callbacks the model does not need only log. Object removals take a detour through
 * SyncBeRemovedObj, which gathers ids for the same board and page and passes them to the model in
 * one removeWBObjects call.
 */
package com.drabefen.manager.meeting.share;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drabefen.manager.util.LogUtil;
import com.drabefen.nativeapi.adaptor.WBData;
import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroadNotify1;

import java.util.ArrayList;
import java.util.List;

public class WhiteBoardNotify implements MultiWhiteBroadNotify1 {
    /**
     * These codes, through ON_SET_WB_COLOR, are the msg.what values that the callbacks set and
     * handleMessage switches on. Each must stay distinct, or one event would be routed to
     * another's case.
     */
    private final int ON_CLOSE_ALL_WB = 1;
    private final int ON_ADD_WB = 2;
    private final int ON_INIT_WB = 3;
    private final int ON_ACTIVE_WB = 4;
    private final int ON_CLOSE_WB = 5;

    private final int ON_SET_TOTAL_PAGE = 6;
    private final int ON_SET_CUR_PAGE = 7;

    private final int ON_WILL_RECV_FILE = 8;
    private final int ON_RECV_FILE_COMPLETE = 9;
    private final int ON_ADD_WB_OBJECT = 10;
    private final int ON_MODIFY_WB_OBJECT = 11;
    private final int ON_REMOVE_WB_OBJECT = 12;
    private final int ON_RECV_SUB_FILE_COMPLETE = 13;
    private final int ON_CAN_SEND_FILE = 14;
    private final int ON_SET_WB_COLOR=15;


    /**
     * Set once in the constructor. Every case in handleMessage and the removal batcher call this
     * same instance.
     */
    WhiteBoardModel whiteBoardModel;
    public WhiteBoardNotify() {
        whiteBoardModel = WhiteBoardModel.getInstance();
    }

    /**
     * The connect, login, logout and document callbacks below only log and post nothing to the
     * handler.
     */
    @Override
    public void OnConnectFail() {
        LogUtil.i("test", "OnConnectFail");
    }

    @Override
    public void OnLoginRep(int i) {
        LogUtil.i("test", "OnLoginRep");
    }

    @Override
    public void OnLogout(boolean b) {
        LogUtil.i("test", "onLogout");
    }

    @Override
    public void OnGetDocRep() {
        LogUtil.i("test", "onGetDocRep");
    }

    @Override
    public void OnCloseAllWB() {
        LogUtil.i("test", "onCloseAllWb");
        // The message carries no payload, because closeAllWb takes no arguments.
        Message msg = new Message();
        msg.what = ON_CLOSE_ALL_WB;
        handler.sendMessage(msg);
    }

    @Override
    public void OnAddWB(long l, String s, int i) {
        Log.i("test", "OnAddWB");
        // The keys "dwwbid", "lpazName" and "ndoctype" must match the ones read in the ON_ADD_WB
        // case. With a mismatched key, getLong or getInt would read 0 and getString would read
        // null.
        Bundle bundle = new Bundle();
        bundle.putLong("dwwbid", l);
        bundle.putString("lpazName", s);
        bundle.putInt("ndoctype", i);
        Message msg = new Message();
        msg.what = ON_ADD_WB;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    @Override
    public void OnInitWB(long dwwbid, WBData.PWBData pwbData) {
        LogUtil.i("test", "onInitWb");
        Bundle bundle = new Bundle();
        bundle.putLong("dwwbid", dwwbid);
        Message msg = new Message();
        // PWBData is not stored in the Bundle, so it travels in msg.obj and is cast back to the
        // same type in the ON_INIT_WB case.
        msg.obj = pwbData;
        msg.what = ON_INIT_WB;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void OnWBReady(long l) {
        // Only logs. No message is posted, so the model is not told when a board is ready.
        LogUtil.i("test", "OnWBReady");
    }

    @Override
    public void OnActiveWB(long l) {
        LogUtil.i("test", "OnActiveWB");
        Bundle bundle = new Bundle();
        bundle.putLong("dwwbid", l);
        Message msg = new Message();
        msg.what = ON_ACTIVE_WB;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void OnCloseWB(long l) {
        Log.i("test", "OnCloseWB");
        Bundle bundle = new Bundle();
        bundle.putLong("dwwbid", l);
        Message msg = new Message();
        msg.what = ON_CLOSE_WB;
        msg.setData(bundle);
        handler.sendMessage(msg);

    }

    @Override
    public void OnSetTotalPage(long l, int i) {
        LogUtil.i("test", "OnSetTotalPage");
        Bundle bundle = new Bundle();
        // The "page" key here and in OnSetCurPage is read with getInt by the handler, so both must
        // stay as putInt.
        bundle.putLong("dwwbid", l);
        bundle.putInt("page", i);
        Message msg = new Message();
        msg.what = ON_SET_TOTAL_PAGE;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void OnSetScrollPosition(long l, long l1, long l2) {
        // The scroll, zoom, rotate, message, action and indicator callbacks only log, and their
        // arguments are dropped.
        LogUtil.i("test", "OnSetScrollPosition");
    }

    @Override
    public void OnSetWBBkColor(long l, int i, long l1) {
        LogUtil.i("test", "OnSetWBBKColor");
        Bundle bundle = new Bundle();
        bundle.putLong("dwwbid", l);
        // Both colour values are forwarded unchanged to setWBColor: nColor as an int and dwColor
        // as a long.
        bundle.putInt("nColor", i);
        bundle.putLong("dwColor", l1);
        Message msg = new Message();
        msg.what = ON_SET_WB_COLOR;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void OnSetCurZoom(long l, int i) {
        LogUtil.i("test", "OnsetCurZoom");
    }

    @Override
    public void OnSetRotateAngle(long l, int i) {
        LogUtil.i("test", "OnSetRotateAngle");
    }

    @Override
    public void OnSetCurPage(long l, int i) {
        LogUtil.i("test", "OnSetCurPage");
        Bundle bundle = new Bundle();
        bundle.putLong("dwwbid", l);
        bundle.putInt("page", i);
        Message msg = new Message();
        msg.what = ON_SET_CUR_PAGE;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void OnMessage(long l, long l1, String s) {
        LogUtil.i("test", "OnSetMessage");
    }

    @Override
    public void OnAction(long l, String s) {
        LogUtil.i("test", "onAction");
    }

    @Override
    public void OnSetIndicator(long l, long l1, long l2) {
        LogUtil.i("test", "onSetIndicator");
    }

    @Override
    public void OnWillRecvFile(long dwwbid, String s) {
        LogUtil.i("test", "OnWillRecvFile");
        Bundle bundle = new Bundle();
        // Only the board id reaches willRecvFile. The file name s is not forwarded.
        bundle.putLong("dwwbid", dwwbid);
        Message msg = new Message();
        msg.what = ON_WILL_RECV_FILE;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void OnRecvSubFileComplete(long dwwbid, String s, long recopage, WBGraphics.WBPictureGraphics wbPictureGraphics) {
        LogUtil.i("test", "OnRecvSubFileComplete");
        Bundle bundle = new Bundle();
        bundle.putLong("dwwbid", dwwbid);
        // The page is stored as recopage + 1. For example, a callback with recopage 0 reaches
        // recvSubFileComplete as page 1. It is written with putLong, so the handler reads it with
        // getLong, unlike the int "page" used by the other events.
        bundle.putLong("page", recopage + 1);
        bundle.putString("s", s);
        Message msg = new Message();
        msg.obj = wbPictureGraphics;
        msg.what = ON_RECV_SUB_FILE_COMPLETE;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void OnRecvFileComplete(long dwwbid, String s) {
        LogUtil.i("test", "OnRecvFileComplete");
        Bundle bundle = new Bundle();
        bundle.putLong("dwwbid", dwwbid);
        bundle.putString("s", s);
        Message msg = new Message();
        msg.what = ON_RECV_FILE_COMPLETE;
        msg.setData(bundle);
        handler.sendMessage(msg);

    }

    @Override
    public void OnStopRecvFile(long l, String s) {
        LogUtil.i("test", "OnStopRecvFile");
    }

    /**
     * The receive, send and conversion progress callbacks have empty bodies, so progress never
     * reaches the model.
     */
    @Override
    public void OnRecvFileProgress(long l, String s, int i) {
    }

    @Override
    public void OnCanSendFile(long dwwbid, String s) {
        LogUtil.i("test", "OnCanSendFile");
        LogUtil.i("test", "OnRecvFileComplete");
        Bundle bundle = new Bundle();
        // Only the board id is posted. The handler turns this event into
        // isSendFileToServer(dwwbid, false).
        bundle.putLong("dwwbid", dwwbid);
        Message msg = new Message();
        msg.what = ON_CAN_SEND_FILE;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void OnSendFileProgress(long l, String s, int i) {
    }

    @Override
    public void OnSendFileComplete(long l, String s) {
        LogUtil.i("test", "OnCanSendFile");
    }

    @Override
    public void OnWBFileConvertProgress(long dwwbid, int convertProgress) {

    }

    @Override
    public void OnWBFileConvertComplete(long la) {
        LogUtil.i("test", "OnWBFileConvertComplete");
    }

    @Override
    public void OnAddWBObject(long l, int i, WBGraphics.WBGraphicsObj wbGraphicsObj) {
        LogUtil.i("test", "OnAddWBObject ");
        Bundle bundle = new Bundle();
        bundle.putLong("dwwbid", l);
        bundle.putInt("page", i);
        Message msg = new Message();
        // The graphics object rides in msg.obj. The handler passes it to addWbObject with false as
        // the last argument, the same way the modify case does.
        msg.obj = wbGraphicsObj;
        msg.what = ON_ADD_WB_OBJECT;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void OnModifyWBObject(long l, int i, WBGraphics.WBGraphicsObj wbGraphicsObj) {
        LogUtil.i("test", "OnModifyWBObject");

        Bundle bundle = new Bundle();
        bundle.putLong("dwwbid", l);
        bundle.putInt("page", i);
        Message msg = new Message();
        msg.obj = wbGraphicsObj;
        msg.what = ON_MODIFY_WB_OBJECT;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void OnRemoveWBObject(long l, int i, long l1) {
        LogUtil.i("test", "OnRemoveWBObject");
        Bundle bundle = new Bundle();
        bundle.putLong("dwwbid", l);
        bundle.putInt("page", i);
        // Removal messages do not call the model directly. The handler feeds them to the
        // SyncBeRemovedObj batcher.
        bundle.putLong("dwobjid", l1);
        Message msg = new Message();
        msg.what = ON_REMOVE_WB_OBJECT;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }



    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs WhiteBoardNotify. Every model call in the switch runs on that thread,
     * whichever thread delivered the callback. The model sees events in the order they were
     * posted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every code defined above has a case. A message with any other what value matches no
            // case and is ignored.
            switch (msg.what) {
                case ON_CLOSE_ALL_WB:
                    whiteBoardModel.closeAllWb();
                    break;
                case ON_ADD_WB:
                    whiteBoardModel.addWb(msg.getData().getLong("dwwbid"),
                            msg.getData().getString("lpazName"),
                            msg.getData().getInt("ndoctype"));

                    break;
                case ON_INIT_WB:
                    // This cast relies on OnInitWB having put a WBData.PWBData in msg.obj. Any
                    // other object there would throw ClassCastException on the handler thread.
                    whiteBoardModel.initWBData(msg.getData().getLong("dwwbid"), (WBData.PWBData) msg.obj);
                    break;
                case ON_ACTIVE_WB:
                    whiteBoardModel.activeWb(msg.getData().getLong("dwwbid"));
                    break;
                case ON_SET_TOTAL_PAGE:
                    whiteBoardModel.setTotalPage(msg.getData().getLong("dwwbid"), msg.getData().getInt("page"));
                    break;
                case ON_SET_CUR_PAGE:
                    whiteBoardModel.setCurPage(msg.getData().getLong("dwwbid"), msg.getData().getInt("page"));
                    break;
                case ON_WILL_RECV_FILE:
                    whiteBoardModel.willRecvFile(msg.getData().getLong("dwwbid"));
                    break;
                case ON_CAN_SEND_FILE:
                    whiteBoardModel.isSendFileToServer(msg.getData().getLong("dwwbid"), false);
                    break;
                case ON_ADD_WB_OBJECT:
                    whiteBoardModel.addWbObject(msg.getData().getLong("dwwbid"), msg.getData().getInt("page"), (WBGraphics.WBGraphicsObj) msg.obj, false);
                    break;
                case ON_MODIFY_WB_OBJECT:
                    whiteBoardModel.modifyWBObject(msg.getData().getLong("dwwbid"), msg.getData().getInt("page"), (WBGraphics.WBGraphicsObj) msg.obj, false);
                    break;

                case ON_REMOVE_WB_OBJECT:
                    // removals are batched and sent together after a short delay
                    if (syncBeRemovedObj == null) {
                        // Created on the first removal and then reused for the life of this
                        // notifier.
                        syncBeRemovedObj = new SyncBeRemovedObj();
                    }
                    syncBeRemovedObj.addId(msg.getData().getLong("dwwbid"), msg.getData().getInt("page"), msg.getData().getLong("dwobjid"));

                    break;
                case ON_RECV_FILE_COMPLETE:            //文件接收完成
                    // The file name s is passed through together with the board id.
                    whiteBoardModel.recvFileComplete(msg.getData().getLong("dwwbid"), msg.getData().getString("s"));
                    break;
                case ON_CLOSE_WB:
                    whiteBoardModel.closeWb(msg.getData().getLong("dwwbid"));
                    break;

                case ON_RECV_SUB_FILE_COMPLETE:
                    // The "page" passed here is already recopage + 1, as computed in
                    // OnRecvSubFileComplete.
                    whiteBoardModel.recvSubFileComplete(msg.getData().getLong("dwwbid"), msg.getData().getString("s"), msg.getData().getLong("page"), (WBGraphics.WBPictureGraphics) msg.obj);
                    break;
                case ON_SET_WB_COLOR:
                    whiteBoardModel.setWBColor(msg.getData().getLong("dwwbid"),msg.getData().getInt("nColor"),msg.getData().getLong("dwColor"));
                    break;
            }
        }
    };

    /**
     * Null until the first ON_REMOVE_WB_OBJECT. It is used only from handleMessage and from its
     * runnable, which is posted to the same handler, so all its state is touched on one thread.
     */
    SyncBeRemovedObj syncBeRemovedObj = null;

    /**
     * Groups consecutive removals that share a board id and page. idList holds only ids for the
     * current dwwbid and page, and at most one runnable is pending at any time.
     */
    class SyncBeRemovedObj {
        List<Long> idList = new ArrayList<>();
        /**
         * True when no batch is pending. The next addId then starts a new batch and schedules the
         * flush.
         */
        boolean isSend = true;
        long dwwbid = 0l;
        int page = 0;
        /**
         * Posted with a 200 ms delay. When it runs, it flushes whatever batch is pending at that
         * moment.
         */
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                sendId();
            }
        };

        /**
         * For example, ids 7 and 8 on board 1, page 2, arriving within 200 ms, are sent together
         * as [7, 8]. If id 9 for page 3 arrives next, [7, 8] is sent at once and a new 200 ms
         * window opens for [9]. The delay counts from a batch's first id; later ids in the same
         * batch do not extend it.
         */
        public void addId(long wb, int pages, long id) {
            if (isSend) {
                dwwbid = wb;
                page = pages;
                idList.clear();
                idList.add(id);
                isSend = false;
                handler.postDelayed(runnable, 200);
            } else {
                // A duplicate id on the same board and page is appended again, because the list
                // does no dedup.
                if (wb == dwwbid && pages == page) {
                    idList.add(id);
                } else {
                    // The pending runnable is removed before the early flush. Otherwise it would
                    // still fire at the old time and send the new batch before its own 200 ms had
                    // passed.
                    handler.removeCallbacks(runnable);
                    sendId();
                    dwwbid = wb;
                    page = pages;
                    idList.clear();
                    idList.add(id);
                    isSend = false;
                    handler.postDelayed(runnable, 200);
                }
            }
        }

        /**
         * Hands the model every id collected for dwwbid and page, with false as the last argument.
         * It then empties the list and marks no batch pending, so the next addId starts fresh.
         */
        public void sendId() {
            whiteBoardModel.removeWBObjects(dwwbid, page, idList, false);
            idList.clear();
            isSend = true;
        }

    }


}
