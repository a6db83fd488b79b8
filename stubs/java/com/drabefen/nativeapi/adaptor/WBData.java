/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the data of
 * one whiteboard (document, pages) as the engine hands it over in OnInitWB.
 */
package com.drabefen.nativeapi.adaptor;

public class WBData {

    public static class Size {
        public int cx;
        public int cy;
    }

    public static class PWBData {
        public WBDocument m_document;
    }

    public static class WBDocument {
        public String m_file_name;
        public String m_file_guid;
        public int m_page_count;
        public int m_doc_type;
        public WBPageData[] m_page_vector;
    }

    public static class WBPageData {
        /**
         * 页码, 从1开始
         */
        public int m_page_index;
        public Size m_page_size;
        public WBGraphics.WBPictureGraphics m_bg;
        public WBGraphics.WBGraphicsObj[] m_graphicsobj_list;
    }
}
