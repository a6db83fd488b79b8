/*
 * Holds the static list of everything currently shared in the meeting and tracks which item is on
 * the main screen. Beans are unique by id: addBean ignores a second bean whose id is already
 * present. The setIsShow methods flag the chosen beans as shown and clear every other bean, and
 * the index and type getters report the first bean that is shown. getShareDataBlock turns the list
 * into native RoomWndState.DataBlock entries whose position is the list index.
 */
package com.drabefen.manager.meeting.share;

import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.RoomWndState.DataType;

import java.util.ArrayList;
import java.util.List;

public class ShareBeanManager {
    //维护一个共享对象集合
    private static List<BaseShareBean> beans = new ArrayList<>();

    public ShareBeanManager() {
    }

    //返回集合的副本
    public static List<BaseShareBean> getBeans() {
        // Only the list is copied; the beans inside are the same objects, so changing one changes
        // the stored bean.
        List<BaseShareBean> list = new ArrayList<>();
        list.addAll(ShareBeanManager.beans);
        return  list;
    }

    protected static void setBeans(ArrayList<BaseShareBean> beans) {
        // The given list itself becomes the store, so later changes the caller makes to it show up
        // here.
        ShareBeanManager.beans = beans;
    }

    // -----------------------------------查询相关-----------------------------------//
    /**
     * 根据id获取BaseShareBean
     * @param id
     * @return BaseShareBean
     */
    public static BaseShareBean getBaseShareBeanById(long id) {
        for (BaseShareBean bean : beans) {
            if (bean.getId() == id) {
                return bean;
            }
        }
        return  null;
    }

    /**
     * 根据类型获取BaseShareBean集合
     * @param type
     * @return BaseShareBean集合
     */
    public static List<BaseShareBean> getBaseShareBeanByType(DataType type){
        List<BaseShareBean> list = new ArrayList<>();
        for(BaseShareBean bean : beans){
            if(bean.getType() == type){
                list.add(bean);
            }
        }
        return  list;
    }



    // -----------------------------------其它方法-----------------------------------//
    /**
     * 将beans转化为数组，是本地化的内容
     * @return
     */
    public static RoomWndState.DataBlock[] getShareDataBlock() {
        return castShareBeanToDataBlock();
    }

    /**
     * 将本地化的集合转成SDK中的数据块
     */
    private static RoomWndState.DataBlock[] castShareBeanToDataBlock() {
        // Array length equals the list size; a null entry leaves a null slot at its index.
        RoomWndState.DataBlock[] dataBlocks = new RoomWndState.DataBlock[beans.size()];
        if (beans.size() > 0) {
            for (int j = 0; j < beans.size(); j++) {
                BaseShareBean bean = beans.get(j);
                if(bean != null){
                    dataBlocks[j] = new RoomWndState.DataBlock();
                    dataBlocks[j].dataID = bean.getId();
                    // pos is the list index narrowed to a byte, so it is exact only for indexes 0
                    // to 127.
                    dataBlocks[j].pos = (byte) j;
                    dataBlocks[j].dataType = bean.getType().getValue();
                }
            }
        }
        return dataBlocks;
    }

    /**
     * 判断当前显示的共享内容
     * @return
     */
    public static DataType getBaseShareBeanActiveType() {
        for (BaseShareBean ShareBean : beans) {
            if (ShareBean.isShow()) {
                return ShareBean.getType();
            }
        }
        // DATA_TYPE_NONE when no bean is shown.
        return DataType.DATA_TYPE_NONE;
    }

    public static int getBaseShareBeanActiveIndex() {
        for (BaseShareBean shareBean : beans) {
            if (shareBean.isShow()) {
                return beans.indexOf(shareBean);
            }
        }
        // Returns 0 both when nothing is shown and when the first bean is shown; getShowingIndex
        // gives -1 for nothing shown.
        return 0;
    }

    /**
     * 设置显示到主屏幕的共享内容
     */
    protected static boolean setIsShowById(long id) {
        //如果id不存在就不设置，不效保持之前的状态
        if(getBaseShareBeanById(id) == null){
            return  false;
        }
        // flag always ends true here, because the existence check above already passed.
        boolean flag = false;
        for (BaseShareBean shareBean : beans) {
            if (shareBean.id == id) {
                shareBean.setIsShow(true);
                flag = true;
            } else {
                shareBean.setIsShow(false);
            }
        }
        return  flag;

    }

    public static int getShowingIndex() {
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).isShow()) {
                return i;
            }
        }
        return -1;
    }

    protected static boolean setIsShowByType(DataType type){
        //如果没有该类型的不应该做共享操作
        List<BaseShareBean> baseShareBeanByType = getBaseShareBeanByType(type);
        if(baseShareBeanByType == null || baseShareBeanByType.size() == 0){
            return  false;
        }
        boolean flag = false;
        for(BaseShareBean shareBean : beans){
            // Every bean of the type is flagged as shown, not just one; with two whiteboards both
            // become shown and getShowingIndex reports the earlier one.
            if (shareBean.type == type) {
                shareBean.setIsShow(true);
                flag = true;
            } else {
                shareBean.setIsShow(false);
            }
        }
        return  flag;
    }

    /**
     * 增
     * @param shareBeaen
     */
    protected static void addBean(BaseShareBean shareBeaen){
        if(shareBeaen == null){
            return;
        }
        //同一个id只能存在一个对象
        for(int i = 0; i < beans.size(); i++){
            BaseShareBean bean = beans.get(i);
            if(bean.getId() == shareBeaen.getId()){
                // The bean already stored is kept and the new one is dropped.
                return;
            }
        }
        beans.add(shareBeaen);
    }

    /**
     * 根据id删除共享对象
     * @param id
     */
    protected static void removeById(long id) {
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getId() == id) {
                // Only the first bean with this id is removed.
                beans.remove(i);
                return;
            }
        }
    }

    protected  static  void removeByType(DataType dataType){
        // Ids are collected first and removed in a second pass, so the list is not changed while
        // the first loop walks it.
        List<Long> idList = new ArrayList<>();
        for(int i=0; i < beans.size(); i++){
            if(beans.get(i).getType() == dataType){
                idList.add(beans.get(i).getId());
            }
        }
        for(Long id : idList){
            beans.remove(getBaseShareBeanById(id));
        }
        return ;
    }

    public static void clear(){
        beans.clear();
    }

    /**
     * 判断当前所有的共享对象是否为空
     *
     * @return true则说明当前没有共享对象；否则有共享对象
     */
    public static boolean isEmpty() {
        return beans.isEmpty();
    }


}
