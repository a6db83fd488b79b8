/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the whiteboard
 * core. It keeps the open boards (ids from 1, a unique guid each, pages 1-based) and their objects
 * per page. Open2 opens a blank board (1280x720) or, with a size, a board whose page shows the local
 * picture (the page background names the picture file), and posts OnInitWB (then OnCanSendFile for
 * a picture); AddObject gives the object an id (no echo of local objects). Open1 opens a document
 * of the current room's document list as a board with the document's pages (blank 1280x720 pages:
 * the room holds no page pictures) and posts OnInitWB, OnWillRecvFile, OnRecvFileComplete; it fails
 * (0) for a folder, an entry not in the room, or a document already open. The boards of the local
 * user's core are shared with the room: the other attendees see them (MeetingParticipant.boards).
 * Callbacks are posted on the main Looper; nothing after Destroy.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.WBData;
import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WBCore {

    private static final int DEFAULT_WIDTH = 1280;
    private static final int DEFAULT_HEIGHT = 720;

    private static final class Board {
        final WBData.PWBData data;
        final Map<Integer, Map<Long, WBGraphics.WBGraphicsObj>> objects = new HashMap<>();
        long lastObjId = 0;
        int curPage = 1;
        boolean active;

        Board(WBData.PWBData data) {
            this.data = data;
        }
    }

    private final MeetingEngine.Poster poster = new MeetingEngine.Poster();
    private volatile MultiWhiteBroadNotify1 notify;
    private String wbFolder;
    private String parentGuid;
    private long lastWbId = 0;
    private final Map<Long, Board> boards = new LinkedHashMap<>();

    /** the core of the local user's client, whose boards the room shares */
    private static volatile WBCore shared;

    public void SetNotify(MultiWhiteBroadNotify1 notify) {
        this.notify = notify;
        shared = this;
    }

    /** the names of the shared boards, in opening order */
    static List<String> sharedBoards() {
        WBCore core = shared;
        List<String> names = new ArrayList<>();
        if (core != null) {
            synchronized (core) {
                for (Board board : core.boards.values()) {
                    names.add(board.data.m_document.m_file_name);
                }
            }
        }
        return names;
    }

    /** the objects on a page (1-based) of the shared board with that name */
    static List<WBGraphics.WBGraphicsObj> sharedObjects(String boardName, int page) {
        WBCore core = shared;
        List<WBGraphics.WBGraphicsObj> objects = new ArrayList<>();
        if (core != null) {
            synchronized (core) {
                for (Board board : core.boards.values()) {
                    if (board.data.m_document.m_file_name.equals(boardName)) {
                        objects.addAll(pageObjects(board, page).values());
                    }
                }
            }
        }
        return objects;
    }

    public synchronized void SetWBFolder(String folder) {
        wbFolder = folder;
    }

    public synchronized void SetParentGuid(String guid) {
        parentGuid = guid;
    }

    /**
     * 打开文档列表中的文档
     */
    public synchronized long Open1(WFILELISTITEM item) {
        MeetingEngine.Room room = MeetingEngine.currentRoom();
        if (item == null || room == null) {
            return 0;
        }
        Integer pages;
        synchronized (MeetingEngine.class) {
            pages = room.docs.contains(item) ? room.docPages.get(item.guidFile) : null;
        }
        if (pages == null || pages <= 0) {
            return 0;
        }
        for (Board board : boards.values()) {
            if (item.guidFile.equals(board.data.m_document.m_file_guid)) {
                return 0;
            }
        }
        final long wbId = ++lastWbId;
        WBData.WBPageData[] pageVector = new WBData.WBPageData[pages];
        for (int i = 0; i < pages; i++) {
            pageVector[i] = page(i + 1, DEFAULT_WIDTH, DEFAULT_HEIGHT, null);
        }
        final WBData.PWBData data = document(item.wszFileDisplayName, item.guidFile, pageVector);
        boards.put(wbId, new Board(data));

        final String name = item.wszFileDisplayName;
        poster.post(new Runnable() {
            @Override
            public void run() {
                MultiWhiteBroadNotify1 n = notify;
                if (n != null) {
                    n.OnInitWB(wbId, data);
                    n.OnWillRecvFile(wbId, name);
                    n.OnRecvFileComplete(wbId, name);
                }
            }
        });
        return wbId;
    }

    /**
     * 新建白板 (size 为 null) 或打开本地图片 (strName 为图片路径)
     */
    public synchronized long Open2(String strName, WBData.Size size, int nDataLength) {
        if (strName == null) {
            return 0;
        }
        final long wbId = ++lastWbId;
        final boolean picture = size != null;

        String guid = UUID.randomUUID().toString().replace("-", "");
        WBGraphics.WBPictureGraphics bg = null;
        if (picture) {
            bg = new WBGraphics.WBPictureGraphics();
            bg.m_obj_type = WBGraphics.WBObjectType.WB_OBJECT_TYPE_PIC.getValue();
            bg.m_file_name = new java.io.File(strName).getName();
            bg.m_file_guid = guid;
            bg.m_file_stream_length = nDataLength;
        }
        WBData.WBPageData page = page(1, picture ? size.cx : DEFAULT_WIDTH, picture ? size.cy : DEFAULT_HEIGHT, bg);
        final WBData.PWBData data = document(picture ? new java.io.File(strName).getName() : strName, guid,
                new WBData.WBPageData[]{page});
        boards.put(wbId, new Board(data));

        final String path = strName;
        poster.post(new Runnable() {
            @Override
            public void run() {
                MultiWhiteBroadNotify1 n = notify;
                if (n != null) {
                    n.OnInitWB(wbId, data);
                }
            }
        });
        if (picture) {
            poster.post(new Runnable() {
                @Override
                public void run() {
                    MultiWhiteBroadNotify1 n = notify;
                    if (n != null) {
                        n.OnCanSendFile(wbId, path);
                    }
                }
            });
        }
        return wbId;
    }

    /**
     * 上传文档到会议室; bSend 为 false 时不上传
     */
    public synchronized void UploadDocument(final long wbId, boolean bSend) {
        final Board board = boards.get(wbId);
        if (board == null || !bSend) {
            return;
        }
        poster.post(new Runnable() {
            @Override
            public void run() {
                MultiWhiteBroadNotify1 n = notify;
                if (n != null) {
                    n.OnSendFileComplete(wbId, board.data.m_document.m_file_name);
                }
            }
        });
    }

    public synchronized void SetActive(long wbId, boolean bActive) {
        for (Map.Entry<Long, Board> e : boards.entrySet()) {
            if (e.getKey() == wbId) {
                e.getValue().active = bActive;
            } else if (bActive) {
                e.getValue().active = false;
            }
        }
    }

    public synchronized void SetCurPage(long wbId, int nPage) {
        Board board = boards.get(wbId);
        if (board != null) {
            board.curPage = nPage;
        }
    }

    public synchronized long AddObject(long wbId, int nPage, WBGraphics.WBGraphicsObj obj) {
        Board board = boards.get(wbId);
        if (board == null || obj == null) {
            return 0;
        }
        long objId = ++board.lastObjId;
        pageObjects(board, nPage).put(objId, obj);
        return objId;
    }

    public synchronized void ModifyObject(long wbId, int nPage, WBGraphics.WBGraphicsObj obj) {
        Board board = boards.get(wbId);
        if (board == null || obj == null) {
            return;
        }
        Map<Long, WBGraphics.WBGraphicsObj> objects = pageObjects(board, nPage);
        if (objects.containsKey(obj.m_id)) {
            objects.put(obj.m_id, obj);
        }
    }

    public synchronized void DelObject(long wbId, int nPage, long objId) {
        Board board = boards.get(wbId);
        if (board != null) {
            pageObjects(board, nPage).remove(objId);
        }
    }

    public synchronized void Close(long wbId) {
        boards.remove(wbId);
    }

    public synchronized void CloseAll() {
        boards.clear();
    }

    public synchronized void Destroy() {
        if (shared == this) {
            shared = null;
        }
        poster.release();
        notify = null;
        boards.clear();
    }

    private static WBData.WBPageData page(int index, int width, int height, WBGraphics.WBPictureGraphics bg) {
        WBData.WBPageData page = new WBData.WBPageData();
        page.m_page_index = index;
        page.m_page_size = new WBData.Size();
        page.m_page_size.cx = width;
        page.m_page_size.cy = height;
        page.m_bg = bg;
        page.m_graphicsobj_list = new WBGraphics.WBGraphicsObj[0];
        return page;
    }

    private static WBData.PWBData document(String name, String guid, WBData.WBPageData[] pages) {
        WBData.PWBData data = new WBData.PWBData();
        data.m_document = new WBData.WBDocument();
        data.m_document.m_file_name = name;
        data.m_document.m_file_guid = guid;
        data.m_document.m_page_count = pages.length;
        data.m_document.m_doc_type = 0;
        data.m_document.m_page_vector = pages;
        return data;
    }

    private static Map<Long, WBGraphics.WBGraphicsObj> pageObjects(Board board, int nPage) {
        Map<Long, WBGraphics.WBGraphicsObj> objects = board.objects.get(nPage);
        if (objects == null) {
            objects = new LinkedHashMap<>();
            board.objects.put(nPage, objects);
        }
        return objects;
    }
}
