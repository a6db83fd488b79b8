/*
 * Gives whiteboard-specific access to ShareBeanManager: whiteboards are beans of type
 * DATA_TYPE_WB, and every query here filters or casts beans from that shared store. Capacity is
 * only reported, by isFull comparing the count against a configurable maximum; add does not check
 * it.
 */
package com.drabefen.manager.meeting.share;

import com.drabefen.nativeapi.adaptor.RoomWndState.DataType;

import java.util.ArrayList;
import java.util.List;

public class WhiteBoardManager {

    /**
     * Default limit of 5, read only by isFull and changed by setWhiteMaxNum.
     */
    private static int whiteBoardMaxNum = 5;

    protected static void add(WhiteBoard whiteBoard) {
        if (whiteBoard == null) {
            return;
        }
        // The id check lets add return early, before ShareBeanManager.addBean makes the same
        // check.
        if (getWhiteBoardById(whiteBoard.getId()) != null) {
            return;
        }
        ShareBeanManager.addBean(whiteBoard);
    }

    protected static void remove(long id){
        ShareBeanManager.removeById(id);
    }

    public static WhiteBoard getWhiteBoardById(long id) {
        // The result is cast, so the id must belong to a WhiteBoard or be absent; an absent id
        // gives null.
        return (WhiteBoard)ShareBeanManager.getBaseShareBeanById(id);
    }

    protected static boolean setWhiteBoardShowing(long id) {
        return ShareBeanManager.setIsShowById(id);
    }

    public static List<WhiteBoard> getWhiteBoardList(){
        List<BaseShareBean> shareBeanList = ShareBeanManager.getBaseShareBeanByType(DataType.DATA_TYPE_WB);
        List<WhiteBoard> whiteBoardList = new ArrayList<>();
        for(BaseShareBean bean : shareBeanList){
            whiteBoardList.add((WhiteBoard)bean);
        }
        return whiteBoardList;
    }

    public static WhiteBoard getWhiteBoardByGUID(String guid){
        List<WhiteBoard> whiteBoardList = getWhiteBoardList();
        for(WhiteBoard whiteBoard : whiteBoardList){
            // Compares the file guid of the document each board shows and returns the first board
            // that matches.
            if(whiteBoard.pwbData.m_document.m_file_guid.equals(guid)){
                return whiteBoard;
            }
        }
        return  null;
    }

    /**
     * 判断是否白板全部删去了 false不空，true 空
     * @return
     */
    public static boolean isEmpty( ) {
        return  size() <= 0;
    }

    /**
     * 判断白板是否是满的
     * @return
     */
    public static boolean isFull(){
        return size() >= whiteBoardMaxNum;
    }

    /**
     * 获取所有白板的个数
     * @return
     */
    public  static  int size(){
        return  ShareBeanManager.getBaseShareBeanByType(DataType.DATA_TYPE_WB).size();
    }


    public static void setWhiteMaxNum(int maxNum){
        whiteBoardMaxNum = maxNum;
    }




}
