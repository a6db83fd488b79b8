/*
 * Keeps a list of whiteboards in step with the WBCore engine and reports each change to observers
 * as a small map holding an event code and a whiteboard id. Methods that receive loaded data,
 * pages, drawn objects and downloaded files update WhiteBoard objects found through
 * WhiteBoardManager. Local actions such as opening, closing, drawing and turning pages also reach
 * wbCore, several of them only when the local user passes isMainSpeakerDone or isWBMarkDone. The
 * singleton needs initWhiteBoardModel before the engine can report back, and releaseObj tears
 * everything down so the next getInstance starts fresh.
 */
package com.drabefen.manager.meeting.share;

import android.graphics.Rect;

import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.util.ColorUtils;
import com.drabefen.manager.util.FileShareUtils;
import com.drabefen.manager.util.MeetingConstants;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.WBData;
import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;
import com.drabefen.nativeapi.interfaces.WBCore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Lazily created singleton; observers read the "event" and "wbid" keys from the map handed to
 * update.
 */
public class WhiteBoardModel extends Observable{
    private static WhiteBoardModel instance;
    public final static String MAP_WHITE_BOARD_ID = "wbid";
    public static final String MAP_EVENT = "event";
    public static final int EVENT_SELECT_WB = 2;
    public static final int EVENT_UPDATE_WB = 3;
    public static final int EVENT_LOAD_FINISH = 5;
    public static final int EVENT_LOAD_START = 6;
    public static final int EVENT_ON_CLOSE_WB = 7;
    public static final int EVENT_ON_ADD_WB = 8;
    public static final int EVENT_OPEN_WB = 9;
    public static final int EVENT_CLOSE_ALL = 10;
    // 不支持的格式 格式错误统一发送 -1
    public static final long NOT_SUPPORT_FORMAT = -1;
    public static final int EVENT_SET_CURPAGE = 4;

    WBCore wbCore;
    /**
     * Used only to number blank boards opened by openWb(); it is never decremented, so names keep
     * rising after boards are closed.
     */
    int emptyWhiteBoardCount = 0;

    /**
     * The engine exists from construction but has no notify target until initWhiteBoardModel runs.
     */
    private WhiteBoardModel(){
        wbCore = new WBCore();
    }

    public static WhiteBoardModel getInstance(){
        if (instance == null) {
            instance = new WhiteBoardModel();
        }
        return instance;
    }

    /**
     * Sets the engine's callback target, its picture folder and the parent GUID taken from
     * DocManager's root directory.
     */
    public void initWhiteBoardModel(WhiteBoardNotify notify){
        wbCore.SetNotify(notify);
        wbCore.SetWBFolder(MeetingConstants.WHITE_BOARD_PICTURE_FOLDER_PATH);
        wbCore.SetParentGuid(DocManager.getRootDirGuid());
    }

    /**
     * The event code is widened to long so that both entries fit one Map<String,Long>;
     * packMessage(EVENT_OPEN_WB, 17L) gives {event=9, wbid=17}.
     */
    private Map<String,Long> packMessage(int event,Long wbid){
        Map<String,Long> message = new HashMap<>();
        message.put(MAP_EVENT,  (long)event);
        message.put(MAP_WHITE_BOARD_ID, wbid);
        return message;
    }

    /**
     * The loop does not stop at the first match, so if several boards report isShow the last one
     * in the list wins; returns null when none is shown.
     */
    public WhiteBoard getWhiteBoard(){
        List<WhiteBoard> whiteBoards = WhiteBoardManager.getWhiteBoardList();
        WhiteBoard wb = null;
        for (WhiteBoard whiteBoard : whiteBoards) {
            if(whiteBoard.isShow()){
                wb = whiteBoard;
            }
        }
        return wb;
    }

    /**
     * An id that is already registered is ignored without any event; otherwise a new board is
     * stored under path as its title (null from the file-based openWb overloads) and
     * EVENT_ON_ADD_WB is sent.
     */
    public void addWb(long wbId,String path,int totalPage){
        WhiteBoard wb = WhiteBoardManager.getWhiteBoardById(wbId);
        if(wb != null){
            return;
        }
        wb = new WhiteBoard();
        wb.setType(RoomWndState.DataType.DATA_TYPE_WB);
        wb.setTitle(path);
        wb.setId(wbId);
        WhiteBoardManager.add(wb);
        setChanged();
        notifyObservers(packMessage(EVENT_ON_ADD_WB,wbId));
    }

    /**
     * 加载完过文件后 需要设置一次数据
     *
     * @param wbId 白板ID
     * @param data 包含文件信息
     */
    public void initWBData(long wbId, WBData.PWBData data){
        // 白板尚不存在时手动添加并激活
        WhiteBoard wb = WhiteBoardManager.getWhiteBoardById(wbId);
        if (wb == null) {
            addWb(wbId,data.m_document.m_file_name,data.m_document.m_doc_type);
            activeWb(wbId);
            wb = WhiteBoardManager.getWhiteBoardById(wbId);
        }
        // Storing the data and then calling setCurPage resets the board to page 1, which also
        // sends EVENT_SET_CURPAGE.
        wb.setPwbData(data);
        setCurPage(wbId,1);
    }

    /**
     * 设置电子白板的背景颜色
     *
     * @param wbId  白板ID
     * @param page  页码
     * @param color 颜色
     */
    public void setWBColor(long wbId,int page,long color){
        WhiteBoard whiteBoard = WhiteBoardManager.getWhiteBoardById(wbId);
        if(whiteBoard == null){
            return;
        }
        // The color is narrowed to int before ColorUtils converts it, and the redraw makes the new
        // background visible at once.
        whiteBoard.whiteBoardBackgroundColor = ColorUtils.cppColorToJavaColor((int)color);
        whiteBoard.redrawBitmap();
    }

    public void activeWb(long wbId){
        // The engine is told only when a local user exists and passes isMainSpeakerDone, but
        // observers get EVENT_SELECT_WB either way.
        if(UserModel.getInstance().getLocalUser() != null &&UserModel.getInstance().getLocalUser().isMainSpeakerDone()){
            wbCore.SetActive(wbId,true);
        }
        setChanged();
        notifyObservers(packMessage(EVENT_SELECT_WB,wbId));
    }

    public void setWhiteboardIsShowing(long wbId){
        ShareBeanManager.setIsShowById(wbId);
    }

    public void setTotalPage(long wbId,int page){
        WhiteBoard whiteBoard = WhiteBoardManager.getWhiteBoardById(wbId);
        if(whiteBoard == null){
            return;
        }
        whiteBoard.setTotalPage(page);
    }

    /**
     * Changes only the local model and observers; it does not call wbCore.SetCurPage, unlike
     * previousPage and nextPage.
     */
    public void setCurPage(long wbId,int page){
        WhiteBoard whiteBoard = WhiteBoardManager.getWhiteBoardById(wbId);
        if(whiteBoard == null){
            return;
        }
        whiteBoard.setCurrentPage(page);
        setChanged();
        notifyObservers(packMessage(EVENT_SET_CURPAGE,wbId));
    }

    /**
     * 关闭白板
     *
     * @param wbId 白板ID
     */
    public void closeWb(long wbId){
        WhiteBoard whiteBoard = WhiteBoardManager.getWhiteBoardById(wbId);
        if(whiteBoard == null){
            return;
        }
        // A neighbour is picked only when the closed board is the one shown. With [A,B,C], closing
        // shown C selects B and closing shown A selects B; closing a sole board, or one not shown,
        // keeps -1.
        long nextWbId = -1;
        if(whiteBoard.isShow()){
            List<WhiteBoard> whiteBoards = WhiteBoardManager.getWhiteBoardList();
            // The index is read before remove so the neighbour is looked up in the unchanged list.
            int index = whiteBoards.indexOf(whiteBoard);
            if(index == 0){
                if(whiteBoards.size() > 1){
                    nextWbId = whiteBoards.get(1).getId();
                }
            }else{
                nextWbId = whiteBoards.get(index -1).getId();
            }

        }
        WhiteBoardManager.remove(wbId);
        if(UserModel.getInstance().getLocalUser() != null && UserModel.getInstance().getLocalUser().isMainSpeakerDone()){
            wbCore.Close(wbId);
        }
        // When no neighbour was found, -1 is passed, so observers get EVENT_SELECT_WB with wbid
        // -1.
        activeWb(nextWbId);
        setChanged();
        notifyObservers(packMessage(EVENT_ON_CLOSE_WB,wbId));
    }

    /**
     * 关闭全部白板
     */
    public void closeAllWb(){
        // Drops every whiteboard-type entry from ShareBeanManager; the close-all event carries
        // wbid 0.
        ShareBeanManager.removeByType(RoomWndState.DataType.DATA_TYPE_WB);
        if(UserModel.getInstance().getLocalUser() != null && UserModel.getInstance().getLocalUser().isMainSpeakerDone()){
            wbCore.CloseAll();
        }
        setChanged();
        notifyObservers(packMessage(EVENT_CLOSE_ALL,0L));
    }

    /**
     * 准备接受文件
     *
     * @param fileId 文件ID
     */
    public void willRecvFile(long fileId){
        setChanged();
        notifyObservers(packMessage(EVENT_LOAD_START,fileId));
    }

    /**
     * 文件下载完成
     *
     * @param fileId 文件ID
     * @param path 本机存放路径
     */
    public void recvFileComplete(long fileId, String path){
        WhiteBoard whiteBoard = WhiteBoardManager.getWhiteBoardById(fileId);
        if (whiteBoard == null) {
            return;
        }
        // pictureLoadingCount rises for each picture object that arrives from others in
        // addWbObject; the guard keeps it from going below zero, while EVENT_LOAD_FINISH is still
        // sent.
        if (whiteBoard.pictureLoadingCount > 0) {
            whiteBoard.pictureLoadingCount --;
            whiteBoard.redrawBitmap();
        }
        setChanged();
        notifyObservers(packMessage(EVENT_LOAD_FINISH,fileId));
    }

    /**
     * 子文件下载完成
     *
     * @param fileId 文件ID
     * @param guid 父文件GUID
     * @param subGuid 子文件对应的页码
     * @param pwbPicture 文件
     */
    public void recvSubFileComplete(long fileId,String guid,long subGuid,WBGraphics.WBPictureGraphics pwbPicture){
        WhiteBoard whiteBoard = WhiteBoardManager.getWhiteBoardById(fileId);
        if (whiteBoard == null || pwbPicture == null) {
            return;
        }
        // subGuid is narrowed to int and used as the page number for the new background.
        whiteBoard.setPageBackground((int)subGuid,pwbPicture);
        //重置该页的点信息
        whiteBoard.resetPointInPage(subGuid,pwbPicture);
        // Only the current page is redrawn, and fitting to the view rectangle happens only when
        // that board is on screen.
        if (whiteBoard.getCurrentPage() == subGuid) {
            whiteBoard.redrawBitmap();
            if(whiteBoard.isShow()){
                whiteBoard.fitBitmapForRect();
            }
        }
        // The check uses the picture's file name; for an unsupported one observers receive
        // NOT_SUPPORT_FORMAT instead of the board id.
        if (!FileShareUtils.isSupportFormatByFileName(pwbPicture.m_file_name)) {
            setChanged();
            notifyObservers(packMessage(EVENT_LOAD_FINISH,NOT_SUPPORT_FORMAT));
        }else{
            setChanged();
            notifyObservers(packMessage(EVENT_LOAD_FINISH,fileId));
        }
    }

    /**
     * 添加电子白板图元
     *
     * @param wbId 白板ID
     * @param page 页码
     * @param note 图元信息
     * @param isOld 是否自己绘制
     */
    public void addWbObject(long wbId,int page,WBGraphics.WBGraphicsObj note,boolean isOld){
        WhiteBoard whiteBoard = WhiteBoardManager.getWhiteBoardById(wbId);
        if(whiteBoard == null || note == null){
            return;
        }
        // For objects drawn here, the engine assigns m_id through AddObject before the object is
        // stored, so later modify and remove calls use that id; without either permission nothing
        // changes locally either.
        if(isOld){
            if(UserModel.getInstance().getLocalUser().isMainSpeakerDone() || UserModel.getInstance().getLocalUser().isWBMarkDone()){
                note.m_id = wbCore.AddObject(wbId,page,note);
                whiteBoard.addGraphics(page,note);
                if (page == whiteBoard.getCurrentPage()) {
                    whiteBoard.drawGrapics(note);
                }
            }
        }else{
            // Pictures are not drawn yet, since their file is still arriving; the count makes
            // recvFileComplete redraw once it lands.
            whiteBoard.addGraphics(page,note);
            if (note.m_obj_type == WBGraphics.WBObjectType.WB_OBJECT_TYPE_PIC.getValue()) {
                whiteBoard.pictureLoadingCount ++;
            } else if (page == whiteBoard.getCurrentPage()) {
                whiteBoard.drawGrapics(note);
            }
        }
    }

    /**
     * 修改电子白板图元
     *
     * @param wbId 白板ID
     * @param page 页码
     * @param note 图元信息
     * @param isOld 是否自己绘制
     */
    public void modifyWBObject(long wbId,int page,WBGraphics.WBGraphicsObj note,boolean isOld){
        WhiteBoard whiteBoard = WhiteBoardManager.getWhiteBoardById(wbId);
        if(whiteBoard == null){
            return;
        }
        // A modification is a remove by m_id followed by an add, and the whole bitmap is redrawn
        // because the old shape must be erased; the engine is updated after the local copy.
        if(isOld){
            if(UserModel.getInstance().getLocalUser().isMainSpeakerDone() ||UserModel.getInstance().getLocalUser().isWBMarkDone()){
                whiteBoard.removeGraphics(page,note.m_id);
                whiteBoard.addGraphics(page,note);
                if (page == whiteBoard.getCurrentPage()) {
                    whiteBoard.redrawBitmap();
                }
                wbCore.ModifyObject(wbId,page,note);
            }
        }else{
            whiteBoard.removeGraphics(page,note.m_id);
            whiteBoard.addGraphics(page,note);
            if (page == whiteBoard.getCurrentPage()) {
                whiteBoard.redrawBitmap();
            }
        }
    }

    public void removeWBObject(long wbId,int page,long objId,boolean isOld){
        WhiteBoard whiteBoard = WhiteBoardManager.getWhiteBoardById(wbId);
        if(whiteBoard == null){
            return;
        }
        // Removals aimed at a page other than the current one are dropped entirely, both locally
        // and in the engine.
        if (page != whiteBoard.getCurrentPage()) {
            return;
        }
        whiteBoard.removeGraphics(page,objId);
        if (page == whiteBoard.getCurrentPage()) {
            whiteBoard.redrawBitmap();
        }
        if(isOld && (UserModel.getInstance().getLocalUser().isMainSpeakerDone() || UserModel.getInstance().getLocalUser().isWBMarkDone())){
            wbCore.DelObject(wbId,page,objId);
        }
    }

    public void removeWBObjects(long wbId,int page,List<Long> objList,boolean isOld){
        WhiteBoard whiteBoard = WhiteBoardManager.getWhiteBoardById(wbId);
        if(whiteBoard == null){
            return;
        }
        if (page != whiteBoard.getCurrentPage()) {
            return;
        }
        // All ids are removed locally in one call, the engine gets one DelObject per id, and a
        // single redraw follows.
        whiteBoard.removeGraphicsList(page,objList);
        for (Long objId : objList) {
            if(isOld && (UserModel.getInstance().getLocalUser().isMainSpeakerDone() ||UserModel.getInstance().getLocalUser().isWBMarkDone())){
                wbCore.DelObject(wbId,page,objId);
            }
        }

        if (page == whiteBoard.getCurrentPage()) {
            whiteBoard.redrawBitmap();
        }
    }

    /**
     * 是否发送文件至服务器
     *
     * @param wbId    白板ID
     * @param sendToServer true 发送  false 不发送
     */
    public void isSendFileToServer(long wbId,boolean sendToServer){
        // Passes the upload flag straight to the engine for this board.
        wbCore.UploadDocument(wbId,sendToServer);
    }

    /**
     * Pages are 1-based, so page 1 returns false; the engine is moved before the model, and no
     * observer event is sent.
     */
    public boolean previousPage(long wbId){
        WhiteBoard whiteBoard = WhiteBoardManager.getWhiteBoardById(wbId);
        if (whiteBoard.getCurrentPage() <= 1) {
            return false;
        }
        int page = whiteBoard.getCurrentPage()-1;
        wbCore.SetCurPage(wbId,page);
        whiteBoard.setCurrentPage(page);
        return true;
    }

    /**
     * With a total of 3, current page 3 returns false and current page 2 moves both engine and
     * model to 3.
     */
    public boolean nextPage(long wbId){
        WhiteBoard whiteBoard = WhiteBoardManager.getWhiteBoardById(wbId);
        if (whiteBoard.getCurrentPage() >= whiteBoard.getTotalPage()) {
            return false;
        }
        int page = whiteBoard.getCurrentPage()+1;
        wbCore.SetCurPage(whiteBoard.getId(),page);
        whiteBoard.setCurrentPage(page);
        return true;
    }

    /**
     * A non-positive id from Open1 means no new board; a board already holding the same file GUID
     * is then brought forward, and false is still returned. On success observers see
     * EVENT_ON_ADD_WB, EVENT_SELECT_WB and EVENT_OPEN_WB in that order.
     */
    public boolean openWb(WFILELISTITEM wfilelistitem){
        if(wfilelistitem == null || WhiteBoardManager.isFull()){
            return false;
        }
        long wbId = wbCore.Open1(wfilelistitem);
        if(wbId <= 0){
            WhiteBoard whiteBoard = WhiteBoardManager.getWhiteBoardByGUID(wfilelistitem.guidFile);
            if(whiteBoard != null){
                activeWb(whiteBoard.getId());
            }
            return false;
        }
        addWb(wbId,null,1);
        activeWb(wbId);
        setChanged();
        notifyObservers(packMessage(EVENT_OPEN_WB,wbId));
        return true;
    }

    public boolean openWb(){
        if(WhiteBoardManager.isFull()){
            return false;
        }
        // The counter rises before the open attempt, so a failed open still uses up a number; the
        // first blank board is named "电子白板 1".
        emptyWhiteBoardCount ++;
        String wbName = "电子白板 " + emptyWhiteBoardCount;
        long wbId = wbCore.Open2(wbName,null,0);
        if(wbId <= 0){
            return false;
        }
        addWb(wbId,wbName,1);
        activeWb(wbId);
        setChanged();
        notifyObservers(packMessage(EVENT_OPEN_WB,wbId));
        return true;
    }

    public boolean openWb(String filePath,int w,int h){
        if(filePath == null || WhiteBoardManager.isFull()){
            return false;
        }
        WBData.Size size = new WBData.Size();
        size.cx = w;
        size.cy = h;
        // The buffer length is four bytes per pixel: 800 by 600 gives 1,920,000.
        long wbId = wbCore.Open2(filePath,size,w * h * 4);
        if(wbId <= 0){
            return false;
        }
        addWb(wbId,null,1);
        activeWb(wbId);
        // The local path is set on the board that addWb just registered.
        WhiteBoard whiteBoard = WhiteBoardManager.getWhiteBoardById(wbId);
        whiteBoard.setLocalPath(filePath);
        setChanged();
        notifyObservers(packMessage(EVENT_OPEN_WB,wbId));
        return true;
    }

    /**
     * Sends EVENT_UPDATE_WB for the given id to observers.
     */
    public void UpdateRect(long wbId,Rect rt,boolean isShow){
        setChanged();
        notifyObservers(packMessage(EVENT_UPDATE_WB,wbId));
    }

    /**
     * Observers are dropped first so none hears the teardown; clearing instance makes the next
     * getInstance build a new engine, which needs initWhiteBoardModel again. A repeated call does
     * nothing.
     */
    public static void releaseObj(){
        if(instance != null){
            instance.deleteObservers();
            instance.wbCore.Destroy();
            instance.wbCore = null;
            instance = null;
        }
    }
}
