/*
 * Keeps one static, process-wide list of WhiteBoard objects. add skips a board whose id is already
 * present, and remove and the lookups scan the list in order, matching by id.
 */
package com.drabefen.fastmeetingcloud.util;

import com.drabefen.manager.meeting.share.WhiteBoard;

import java.util.ArrayList;

public class WhiteBoardManager {
	
	private static ArrayList<WhiteBoard> mWhiteBoards = new ArrayList<WhiteBoard>();
	
	private WhiteBoardManager(){
		
	}
	
	/**
	 * Returns the live list, so callers can change it without going through the id check in add.
	 */
	public static ArrayList<WhiteBoard> getWhiteBoards(){
		return mWhiteBoards;
	}
	
	public static void add(WhiteBoard whiteBoard) {
		
		if (whiteBoard == null) {
			return;
		}
		
		for (int i = 0; i < mWhiteBoards.size(); i++) {
			// The first board added for an id stays; a later one with the same id, even with a
			// different title, is ignored.
			if (mWhiteBoards.get(i).getId() == whiteBoard.getId()) {
				
				return;
			}
		}
		
		mWhiteBoards.add(whiteBoard);
		
		return;
	}
	
	/**
	 * Removes at most the first board with the given id; an unknown id changes nothing.
	 */
	public static void remove(long lngBoardId){
		
		for (int i = 0; i < mWhiteBoards.size(); i++) {
			WhiteBoard whiteBoard = mWhiteBoards.get(i);
			if (whiteBoard.getId() == lngBoardId) {
				mWhiteBoards.remove(whiteBoard);
				break;
			}
		}
		
	}
	
	public static String getTitleById(long id){
		
		for (WhiteBoard whiteBoard:mWhiteBoards) {
			if (whiteBoard.getId() == id) {
				return whiteBoard.getTitle();
			}
		}
		
		return null;
	}
	
	public static WhiteBoard getWhiteBoardById(long id){
		
		for (WhiteBoard whiteBoard:mWhiteBoards) {
			if (whiteBoard.getId() == id) {
				return whiteBoard;
			}
		}
		
		return null;
	}
	
	public static int getWhiteBoardSize(){
		return mWhiteBoards.size();
	}
	
	public static void cleanAll(){
		mWhiteBoards.clear();
	}
}
