/*
 * Keeps one process-wide, sorted list of shared-document entries taken from the native file list,
 * and answers folder-tree queries over it. Entries are keyed by guidFile and point to their folder
 * through guidParent, so a folder's contents are found by filtering rather than stored as a tree.
 * addAll, add and rename re-sort the list after changing it, so readers such as getCurDocList see
 * directories first, then ordinary names, then names that start with punctuation; moveDir changes
 * a parent without re-sorting. All state is static and shared by every caller.
 */
package com.drabefen.manager.meeting.share;

import android.text.TextUtils;

import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Pattern;

public class DocManager {

    public static final long FILE_TYPE_DIR = 0; //目录
    public static final long FILE_TYPE_FILE = 2; //文档
    public static final long FILE_TYPE_ROOT_DIR = 4; //根目录

    //判断正则式
    private static final String REGEX_SPECIAL_CHAR = "((?=[\\x21-\\x7e]+)[^A-Za-z0-9])";

    /**
     * Parent value carried by the root folder entry, and also the value getRootDirGuid returns
     * when no root entry is loaded.
     */
    public static final String ROOT_DIR_PARENT_GUID = "00000000,0000,0000,00,00,00,00,00,00,00,00";

    private static ArrayList<WFILELISTITEM> docList = new ArrayList<>();
    /**
     * Reused buffer that getCurDocList fills; each call clears it, so a list returned earlier
     * changes under whoever still holds it.
     */
    private static ArrayList<WFILELISTITEM> curDocList= new ArrayList<>();


    // -----------------------------------方法-----------------------------------//
    //增加所有
    public static void addAll(WFILELISTITEM[] wfilelistitem){
        // A null or empty array leaves the current list as it is; anything else replaces the whole
        // list.
        if(wfilelistitem != null && wfilelistitem.length > 0){
            docList.clear();
            docList.addAll(Arrays.asList(wfilelistitem));
            sort();
        }
    }

    public static void clearAll(){
        docList.clear();
    }

    //添加
    public static void add(WFILELISTITEM wfilelistitem){
        if(wfilelistitem == null)return;
        //同一个GUID不能存在两个
        for(int i=0; i < docList.size(); i++){
            // The newer entry wins: the old one with the same guid is removed and the new one is
            // appended and sorted into place.
            WFILELISTITEM wfilelistitem1 = docList.get(i);
            if(wfilelistitem1.guidFile.equals(wfilelistitem.guidFile)){
                docList.remove(wfilelistitem1);
                break;
            }
        }

        docList.add(wfilelistitem);
        sort();
    }

    //判断是否是特殊字符
    private static boolean isSpecialChar(String param) {
        return Pattern.matches(REGEX_SPECIAL_CHAR, param);
    }

    //删除
    public static void del(String guidFile){

        if(TextUtils.isEmpty(guidFile))return;
        //查找要删除的文档id
        for(WFILELISTITEM wfilelistitem : docList){
            if(wfilelistitem.guidFile.equals(guidFile)){
                docList.remove(wfilelistitem);
                break;
            }
        }
    }

    public static void rename(String guidFile, String wszFileDisplayName, long fileType){
        // fileType is the caller's value, not the stored entry's, and only FILE_TYPE_DIR is acted
        // on.
        if(fileType != FILE_TYPE_DIR) return;
        if(TextUtils.isEmpty(guidFile) || TextUtils.isEmpty(wszFileDisplayName)) return;
        //查找要修改的目录
        for(WFILELISTITEM wfilelistitem : docList){
            if(wfilelistitem.guidFile.equals(guidFile)){
                wfilelistitem.wszFileDisplayName = wszFileDisplayName;
                // The new name can move the entry, so the list is re-sorted; the break right after
                // stops the loop from walking a list that was just reordered.
                sort();
                break;
            }
        }
    }

    public static void moveDir(String guidFile, String guidParent, long fileType){
        if(fileType != FILE_TYPE_DIR) return;
        if(TextUtils.isEmpty(guidFile) || TextUtils.isEmpty(guidParent)) return;
        //查找要修改的目录
        for(WFILELISTITEM wfilelistitem : docList){
            if(wfilelistitem.guidFile.equals(guidFile)){
                wfilelistitem.guidParent = guidParent;
                break;
            }
        }
    }

    /**
     * Returns the guid of the first entry of type FILE_TYPE_ROOT_DIR whose parent is
     * ROOT_DIR_PARENT_GUID.
     */
    public static String getRootDirGuid(){
        for(WFILELISTITEM wfilelistitem : docList){
            if(wfilelistitem.guidParent.equals(ROOT_DIR_PARENT_GUID)
                    && wfilelistitem.wFileType == FILE_TYPE_ROOT_DIR){
                return wfilelistitem.guidFile;
            }
        }
        return  ROOT_DIR_PARENT_GUID;
    }

    public static ArrayList<WFILELISTITEM> getCurDocList(String guidParent){
        // A null or empty parent gives null rather than an empty list; matching children come out
        // in docList order, so they are already sorted.
        if(TextUtils.isEmpty(guidParent))return null;
        curDocList.clear();
        for(WFILELISTITEM wfilelistitem : docList){
            if(guidParent.equals(wfilelistitem.guidParent)){
                curDocList.add(wfilelistitem);
            }
        }
        return curDocList;
    }

    public static WFILELISTITEM getWFilelistItem(String guidFile){
        //查找对应的文档
        for(WFILELISTITEM wfilelistitem : docList){
            if(wfilelistitem.guidFile.equals(guidFile)){
                return  wfilelistitem;
            }
        }
        return  null;
    }

    public static ArrayList<WFILELISTITEM> getTotalFileList() {
        // Returns the live list itself, so changes made by the caller alter the manager's state.
        return docList;
    }

    /**
     * 将文档排序，目录在最前面，特殊字符开头的排在后面，其他按照汉字那样排序
     */
    private static void sort() {
        Collections.sort(docList, new Comparator<WFILELISTITEM>() {

            Collator collator = Collator.getInstance(Locale.CHINA);            // 中文比较器的使用

            @Override
            public int compare(WFILELISTITEM lhs, WFILELISTITEM rhs) {
                // 文件夹在前,文件在后
                if (lhs.wFileType == FILE_TYPE_DIR && rhs.wFileType != FILE_TYPE_DIR) {
                    return -1;
                }
                if (lhs.wFileType != FILE_TYPE_DIR && rhs.wFileType == FILE_TYPE_DIR) {
                    return 1;
                }
                // Only the first character decides this step: file "#a" goes after file "z", even
                // though "#" comes before letters in ASCII.
                boolean lBoolean = isSpecialChar(lhs.wszFileDisplayName.substring(0,
                        1));
                boolean rBoolean = isSpecialChar(rhs.wszFileDisplayName.substring(0,
                        1));
                if (lBoolean && !rBoolean) {
                    return 1;
                } else if (!lBoolean && rBoolean) {
                    return -1;
                }
                // Names are lower-cased before the Chinese-locale collator compares them, so "Abc"
                // and "abc" compare equal.
                return collator.getCollationKey(lhs.wszFileDisplayName.toLowerCase()).compareTo(
                        collator.getCollationKey(rhs.wszFileDisplayName.toLowerCase()));
            }
        });
    }
}
