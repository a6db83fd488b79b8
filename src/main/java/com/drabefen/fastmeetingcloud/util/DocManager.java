/*
 * Keeps one shared, static in-memory list of remote file and folder items and answers tree queries
 * over it. The tree comes from each item's guidParent pointing at another item's guidFile, and the
 * root folder is the item whose guidParent equals ROOT_DIR_PARENT_GUID. addAll replaces the whole
 * list, while add, del, rename and changeDir each edit one item found by guidFile.
 */
package com.drabefen.fastmeetingcloud.util;

import android.text.TextUtils;

import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

import java.util.ArrayList;

public class DocManager {
	public static final long FILE_TYPE_DIR = 0;
	public static final long FILE_TYPE_FILE = 0x02;
	public static final long FILE_TYPE_ROOT_DIR = 0x04;
	// guidParent of the root directory
	public static final String ROOT_DIR_PARENT_GUID = "00000000,0000,0000,00,00,00,00,00,00,00,00";
	/**
	 * Master list for every query; add keeps at most one entry per guidFile, but addAll copies the
	 * array as given.
	 */
	private static ArrayList<WFILELISTITEM> docList = new ArrayList<WFILELISTITEM>();
	// Current directory file list
	private static ArrayList<WFILELISTITEM> curDocList = new ArrayList<WFILELISTITEM>();

	public static void addAll(WFILELISTITEM[] items) {
		// A null or empty array leaves the current list untouched instead of clearing it.
		if (items == null || items.length <= 0) {
			return;
		}
		docList.clear();
		for (WFILELISTITEM item:items) {
			docList.add(item);
		}
	}
	
	// Replaces an existing item with the same guidFile
	public static void add(WFILELISTITEM item) {
		if (item == null) {
			return;
		}
		WFILELISTITEM deleteItem = null;
		for (int i = 0; i < docList.size(); i++) {
			WFILELISTITEM cur = docList.get(i);
			if (cur.guidFile.equals(item.guidFile)) {
				deleteItem = cur;
				break;
			}
		}
		if (deleteItem != null) {
			docList.remove(deleteItem);
		}
		docList.add(item);
	}
	
	public static void del(String guidFile) {
		if (TextUtils.isEmpty(guidFile)) {
			return;
		}
		// Breaking right after remove stops the for-each before it advances over the modified
		// list.
		for (WFILELISTITEM item:docList) {
			if (item.guidFile.equals(guidFile)) {
				docList.remove(item);
				break;
			}
		}
	}
	
	public static void rename(String guidFile, String wszFileDisplayName) {
		if (TextUtils.isEmpty(guidFile) || TextUtils.isEmpty(wszFileDisplayName)) {
			return;
		}
		for (WFILELISTITEM item:docList) {
			if (item.guidFile.equals(guidFile)) {
				item.wszFileDisplayName = wszFileDisplayName;
				break;
			}
		}
	}
	
	public static void changeDir(String guidFile, String guidParent) {
		if (TextUtils.isEmpty(guidFile) || TextUtils.isEmpty(guidParent)) {
			return;
		}
		for (WFILELISTITEM item:docList) {
			if (item.guidFile.equals(guidFile)) {
				item.guidParent = guidParent;
				break;
			}
		}
	}
	

	public static String getRootDirGUID() {
		for (WFILELISTITEM item:docList) {
			// Returns the first match in list order, or null when no item has the root parent.
			if (item.guidParent.equals(ROOT_DIR_PARENT_GUID)) {
				return item.guidFile;
			}
		}
		return null;
	}
	
	public static ArrayList<WFILELISTITEM> getCurrentDocList(String guidParent) {
		if (TextUtils.isEmpty(guidParent)) {
			return null;
		}
		// curDocList is reused, so each call clears and refills the list returned by the previous
		// call.
		curDocList.clear();
		for (WFILELISTITEM item:docList) {
			// Calling equals on the argument lets items with a null guidParent be skipped instead
			// of failing.
			if (guidParent.equals(item.guidParent)) {
				curDocList.add(item);
			}
		}
		return curDocList;
	}
	
	/**
	 * Null when no item matches, including for a null guidFile.
	 */
	public static WFILELISTITEM getWFILELISTITEM(String guidFile) {
		for (WFILELISTITEM item:docList) {
			if (item.guidFile.equals(guidFile)) {
				return item;
			}
		}
		return null;
	}
	
}
