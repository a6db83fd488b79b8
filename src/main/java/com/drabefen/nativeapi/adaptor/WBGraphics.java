/*
 * Declares whiteboard drawing data: capability bit flags, enums for object type, line style, brush
 * style and fill mode, and a class tree of plain field holders. WBGraphicsObj holds an ID and type
 * code, WBPointGraphics adds points, color and width, WBLineGraphics adds a line style, and
 * WBPlaneGraphics adds brush and fill settings that text and picture objects inherit. Type and
 * style fields are plain ints filled from the enums' getValue codes, and nothing here ties a
 * subclass to the m_obj_type it carries.
 */
package com.drabefen.nativeapi.adaptor;

import android.graphics.Point;

public class WBGraphics {

    /**
     * Bit flags meant to be combined with OR: DOC 1, PIC 2, WB 4, so DOC|WB is 5; ALL sets all
     * eight low bits.
     */
    public final static int WB_SURPPORT_DOC = 0x01;
    public final static int WB_SURPPORT_PIC = 0x02;
    public final static int WB_SURPPORT_WB = 0x04;
    public final static int WB_SURPPORT_ALL = 0xFF;

    /**
     * Codes run 0 to 13 in declaration order; since each enum constant is a single shared
     * instance, setValue changes what getValue returns for that constant everywhere in the
     * process.
     */
    public enum WBObjectType {
        WB_OBJECT_TYPE_EMPTY(0),WB_OBJECT_TYPE_BEELINE(1),WB_OBJECT_TYPE_ARROW(2),
        WB_OBJECT_TYPE_PENCIL(3),WB_OBJECT_TYPE_MASKPENCIL(4),WB_OBJECT_TYPE_RECT(5),
        WB_OBJECT_TYPE_ROUNDRECT(6),WB_OBJECT_TYPE_ELLIPSE(7),WB_OBJECT_TYPE_TEXT(8),
        WB_OBJECT_TYPE_HAND(9),WB_OBJECT_TYPE_PIC(10),WB_OBJECT_TYPE_POINT(11),
        WB_OBJECT_TYPE_LINE(12),WB_OBJECT_TYPE_PLANE(13);

        private int value;

        WBObjectType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * m_obj_type holds a WBObjectType code as a plain int, not the enum itself.
     */
    public static class WBGraphicsObj {
        public long m_id;

        public int m_obj_type;

    }

    public static class WBPointGraphics extends WBGraphicsObj{

        /**
         * Vertices in android.graphics.Point coordinates; null until assigned.
         */
        public Point[] m_point;

        public long m_point_color;

        /**
         * Stored in a signed byte, so a width above 127 reads back negative in Java.
         */
        public byte m_point_width;

    }

    /**
     * Adds no fields; only the class itself sets hand objects apart from other point graphics.
     */
    public static class WBHandGraphics extends WBPointGraphics {
    }

    /**
     * Codes 0 to 4 in declaration order; setValue has the same process-wide effect as in
     * WBObjectType.
     */
    public enum WBLineStyle {
        WB_LINESTYLE_SOLID(0), WB_LINESTYLE_DASH(1), WB_LINESTYLE_DOT(2),
        WB_LINESTYLE_DASHDOT(3), WB_LINESTYLE_DASHDOTDOT(4);

        private int value;

        WBLineStyle(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static class WBLineGraphics extends WBPointGraphics {

        /**
         * Holds a WBLineStyle code.
         */
        public int m_line_style;
    }

    /**
     * Rotation direction codes, clockwise 0 and counter-clockwise 1; no class in this file has a
     * field they fill.
     */
    public final static int WBEMANGLE_CLOCKWISE = 0;
    public final static int WBEMANGLE_COUNTERCLOCKWISE = 1;


    /**
     * The beeline, arrow, pencil and mask pencil classes add no fields and differ from
     * WBLineGraphics only by their class.
     */
    public static class WBBeeLineGraphics extends WBLineGraphics {
    }

    public static class WBArrowGraphics extends WBLineGraphics {

    }

    public static class WBPencilGraphics extends WBLineGraphics {

    }

    public static class WBMaskPencilGraphics extends WBLineGraphics {

    }

    /**
     * Codes 0 to 6; the constructor stores the code through setValue, which has the same effect as
     * assigning it directly.
     */
    public enum WBBrushStyle {

        WB_BRUSHSTYLE_SOLID(0),WB_BRUSHSTYLE_BDIAGONAL(1),WB_BRUSHSTYLE_CROSS(2),
        WB_BRUSHSTYLE_DIAGCROSS(3),WB_BRUSHSTYLE_FDIAGONAL(4),WB_BRUSHSTYLE_HORIZONTAL(5),
        WB_BRUSHSTYLE_VERTICAL(6);

        private int value;

        WBBrushStyle(int value){
            setValue(value);
        }
        public int getValue() {
            return value;
        }
        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Frame 0, frame with brush 1 and brush only 2; stored in WBPlaneGraphics.m_fill_mode as an
     * int.
     */
    public enum WBFillMode {

        WB_FILLMODE_FRAME(0),WB_FILLMODE_FRAMEBRUSH(1),WB_FILLMODE_BRUSH(2);

        private int value;

        WBFillMode(int value){
            setValue(value);
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Adds brush style and fill mode codes plus a brush color kept apart from the inherited pen
     * color.
     */
    public static class WBPlaneGraphics extends WBLineGraphics {

        public int m_brush_style;

        public long m_brush_color;

        public int m_fill_mode;

    }

    public static class WBRectGraphics extends WBPlaneGraphics {
    }

    public static class WBRoundRectGraphics extends WBPlaneGraphics {
    }

    public static class WBEllipseGraphics extends WBPlaneGraphics {
    }

    /**
     * Mirrors the field list of the Windows LOGFONT font descriptor, with byte flags for italic,
     * underline and strike-out and the face name held as a Java String.
     */
    public static class LOGFONT {

        public int lfHeight;

        public int lfWidth;

        public int lfEscapement;

        public int lfOrientation;

        public int lfWeight;

        public byte lfItalic;

        public byte lfUnderline;

        public byte lfStrikeOut;

        public byte lfCharSet;

        public byte lfOutPrecision;

        public byte lfClipPrecision;

        public byte lfQuality;

        public byte lfPitchAndFamily;

        public String lfFaceName;

    }

    /**
     * Text keeps its own color apart from the inherited pen and brush colors, and its font in
     * m_text_font.
     */
    public static class WBTextGraphics extends WBPlaneGraphics {

        public long m_text_color;

        public String m_text;

        public LOGFONT m_text_font;
    }

    /**
     * Refers to an image by file name and GUID plus a position and length within a stream, instead
     * of holding pixel data.
     */
    public static class WBPictureGraphics extends WBPlaneGraphics {

        public String m_file_name;

        public String m_file_guid;

        public long m_file_stream_pos;

        public long m_file_stream_length;

    }


}
