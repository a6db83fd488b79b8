/*
 * Keeps a whiteboard document's pages, renders the current page into an off-screen bitmap, shows
 * that bitmap scaled and panned inside a view rectangle, and turns touch input into pencil strokes
 * and eraser hits. setPwbData supplies the document and the sampling factor inSampleSize, and
 * setCurrentPage picks a page and has redrawBitmap rebuild the bitmap from its background and
 * stored graphics. onDraw fits the bitmap to the rectangle on the first draw or a size change,
 * then paints it and any live stroke. move and zoomByTwoFinger change scale and offset, and
 * judgeOffset clamps them. willDraw, drawing and drawed follow one touch sequence and report
 * results to WhiteBoardModel. Three coordinate spaces meet here: page, bitmap (page divided by
 * inSampleSize) and view (bitmap times scale plus offset).
 */
package com.drabefen.manager.meeting.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.drabefen.manager.util.BitmapUtils;
import com.drabefen.manager.util.ColorUtils;
import com.drabefen.manager.util.FileShareUtils;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.manager.util.MeetingConstants;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.WBData;
import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBArrowGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBEllipseGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBGraphicsObj;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBLineGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBLineStyle;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBObjectType;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBPencilGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBPictureGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBPointGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBRectGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBRoundRectGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBTextGraphics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhiteBoard extends BaseShareBean{
    /**
     * Document supplied by setPwbData; every page lookup below walks its m_document.m_page_vector,
     * so methods that search pages need it set first.
     */
    protected WBData.PWBData pwbData=null;
    /**
     * Page shown now, chosen by setCurrentPage; redrawBitmap and the eraser sweeps read it, so
     * they need a page to have been selected.
     */
    protected WBData.WBPageData wbPageData=null;
    private int totalPage=1;
    private int currentPage=1;
    private String localPath=null;
    private String fileFormat;
    /**
     * Off-screen image of the current page in bitmap coordinates; while it is null, drawing,
     * zooming, moving and touch input do nothing.
     */
    private Bitmap bitmap=null;
    /**
     * Set by setDragDirection from fitBitmapForRect and judgeOffset, telling callers which sides
     * were fitted or clamped.
     */
    public boolean isBitmapDragTop=false;
    public boolean isBitmapDragBottom=false;
    public boolean isBitmapDragLeft=false;
    public boolean isBitmapDragRight=false;
    /**
     * Points of the stroke being drawn, in bitmap coordinates; replaced on each pencil touch-down
     * and set to null by drawed.
     */
    private List<Point> pointList=new ArrayList<Point>();
    /**
     * Live pencil stroke between touch-down and touch-up; onDraw paints it on top of the bitmap
     * only while it is non-null.
     */
    private WBGraphicsObj wbGraphicsObj=null;
    /**
     * View rectangle from the last onDraw whose size differed; fitting, clamping and zoom limits
     * are measured against it.
     */
    private Rect rect=null;
    /**
     * Canvas from onDraw, kept only so zoom can read the maximum bitmap size it accepts; zoom does
     * nothing before the first onDraw.
     */
    private Canvas canvas=null;
    /**
     * Position of the bitmap's top-left corner in view pixels; a view x maps to bitmap x as (x -
     * offsetX) / scale.
     */
    private int offsetX=0;
    private int offsetY=0;
    /**
     * View pixels per bitmap pixel, set by fitBitmapForRect and changed by zoom.
     */
    private float scale=1;
    // 页面尺寸与位图尺寸之比
    private double inSampleSize = 1;
    protected int pictureLoadingCount = 0;
    /**
     * Fill colour for every blank bitmap that redrawBitmap creates.
     */
    protected int whiteBoardBackgroundColor = Color.WHITE;
    /**
     * Finger positions from the previous pinch step; zoomByTwoFinger divides by their distance, so
     * setFirstAndSecondPoint must store distinct points when a pinch starts.
     */
    private Point firstPoint;
    private Point secondPoint;

    /**
     * Starts with id -1 and both pinch points at the origin until real data and touches arrive.
     */
    public WhiteBoard(){
        this.id=-1;
        this.type= RoomWndState.DataType.DATA_TYPE_WB;
        firstPoint=new Point(0,0);
        secondPoint=new Point(0,0);
    }


    /**
     * Keeps an existing title and takes the page count from the document. The sampling factor
     * comes from the first page's size only, so later pages are assumed to share it.
     */
    protected void setPwbData(WBData.PWBData pwbData) {
        this.pwbData = pwbData;
        if (this.title==null) {
            this.title=this.pwbData.m_document.m_file_name;
        }
        this.setTotalPage(this.pwbData.m_document.m_page_count);
        if (this.pwbData.m_document.m_page_vector!= null && this.pwbData.m_document.m_page_vector.length > 0) {
            WBData.WBPageData page = this.pwbData.m_document.m_page_vector[0];
            inSampleSize = FileShareUtils.calculateInSampleSize(page.m_page_size.cx, page.m_page_size.cy);
        }
    }


    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Stores the number even without a document, so a later document can still use it. The page is
     * found by m_page_index, not by array position.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        if (pwbData==null) {
            return;
        }
        // When no page has this index, wbPageData keeps its old page and no redraw happens.
        for (WBData.WBPageData wbPageData:this.pwbData.m_document.m_page_vector) {
            if (wbPageData.m_page_index==currentPage) {
                this.wbPageData=wbPageData;
                redrawBitmap();
                break;
            }
        }

    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    /**
     * Paints the page bitmap, then the live stroke. The caller's matrix gets the scale and
     * translation appended, so it ends up mapping bitmap pixel (x,y) to (x*scale+offsetX,
     * y*scale+offsetY) after whatever it held before.
     */
    public void onDraw(Canvas canvas, Matrix matrix, Rect rect) {
        if (bitmap==null) {
            return;
        }

        if (this.canvas!=canvas) {
            this.canvas=canvas;
        }

        // Refitting only on the first draw or a size change keeps the user's zoom and pan across
        // ordinary repaints; a new size resets both.
        if (this.rect == null
                || (this.rect.width()!=rect.width())
                || (this.rect.height()!=rect.height())) {
            this.rect = rect;
            fitBitmapForRect();
        }
        Paint paint = new Paint();
        // 先进行放大
        matrix.postScale(scale,scale);
        // Scaling before translating keeps offsetX and offsetY in view pixels; with the opposite
        // order the offset would be scaled too.
        matrix.postTranslate(offsetX, offsetY);
        canvas.drawBitmap(bitmap,matrix,paint);

        // The live stroke is drawn straight onto the view canvas rather than the bitmap, so it
        // stays off the page image until drawed hands it to the model.
        if (wbGraphicsObj!=null) {
            drawViewGraphics(canvas, matrix, paint);
        }

    }

    /**
     * Only pencil strokes are previewed. Each stored bitmap point is mapped back to view pixels,
     * and the path is smoothed: for points A, B, C it moves to A, curves with control A to the
     * midpoint of A and B, then with control B to the midpoint of B and C, and finally runs a
     * straight line to C.
     */
    private void drawViewGraphics(Canvas canvas, Matrix matrix, Paint paint) {
        if (this.wbGraphicsObj.m_obj_type== WBObjectType.WB_OBJECT_TYPE_PENCIL.getValue()) {
            WBPencilGraphics pencil=(WBPencilGraphics)this.wbGraphicsObj;
            Point last=null;
            Path path=null;
            if (pointList==null) {
                return;
            }
            for (Point point:pointList) {
                // Inverse of the division by scale in willDraw and drawing; with scale 0.5 and
                // offsetX 100, bitmap x 400 becomes view x 300.
                Point resetPoint = new Point((int) (point.x * scale + offsetX), (int) (point.y * scale + offsetY));
                if (path==null) {
                    path=new Path();
                    path.moveTo(resetPoint.x, resetPoint.y);
                } else {
                    path.quadTo(last.x, last.y, (last.x+resetPoint.x)/2, (last.y+resetPoint.y)/2);
                }
                last=resetPoint;
            }
            // The midpoint curves stop halfway to the last point, so this line finishes the stroke
            // at the finger's final position.
            path.lineTo(last.x,last.y);
            paint.setColor(ColorUtils.cppColorToJavaColor((int) pencil.m_point_color));
            paint.setStyle(Paint.Style.STROKE);
            // Stroke width is kept in bitmap units, so the preview thickens and thins with zoom.
            paint.setStrokeWidth(pencil.m_point_width*scale);
            canvas.drawPath(path, paint);
        }

    }

    /**
     * Rebuilds the whole page image from scratch, so a graphic removed from the page array
     * disappears only after this runs. It needs wbPageData set, and a null decode leaves bitmap
     * null and skips drawing and notification.
     */
    public void redrawBitmap() {
        // 获取到了图片绘制,需要重画
        if (wbPageData.m_bg!= null) {
            if (this.localPath==null) {
                // A background whose format is not supported gets a blank bitmap instead: page
                // size divided by inSampleSize, so a 1920x1080 page with factor 1.5 gives
                // 1280x720, or 1280x720 when the page has no positive size.
                if (!FileShareUtils.isSupportFormatByFileName(this.wbPageData.m_bg.m_file_name)) {
                    if (this.wbPageData.m_page_size.cx>0 && this.wbPageData.m_page_size.cy>0) {
                        bitmap = Bitmap.createBitmap((int) (this.wbPageData.m_page_size.cx / inSampleSize), (int) (this.wbPageData.m_page_size.cy / inSampleSize), Bitmap.Config.ARGB_8888);
                    } else {
                        bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
                    }
                    Canvas bitmapCanvas=new Canvas(bitmap);
                    bitmapCanvas.drawColor(whiteBoardBackgroundColor);
                } else {
                    // 需要考虑 sample size
                    if (this.wbPageData.m_page_size.cx>0 && this.wbPageData.m_page_size.cy>0) {
                        // The background file path is the picture folder plus a directory derived
                        // from the document guid plus the background file name.
                        bitmap = FileShareUtils.decodeSampledBitmapFromFile(MeetingConstants.WHITE_BOARD_PICTURE_FOLDER_PATH +
                                FileShareUtils.changeFileGuidForPath(this.pwbData.m_document.m_file_guid) + "/" + this.wbPageData.m_bg.m_file_name);
                    } else {
                        bitmap= Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
                        Canvas bitmapCanvas=new Canvas(bitmap);
                        bitmapCanvas.drawColor(whiteBoardBackgroundColor);
                    }
                }
            }  else {
                // A local path overrides the page background for every page, and the page size is
                // not consulted.
                bitmap = FileShareUtils.decodeSampledBitmapFromFile(this.localPath);
            }
            // Returning here also skips redrawing graphics and the UpdateRect notification.
            if(bitmap == null) {
                return;
            }

            LogUtil.i("test", this.wbPageData.m_bg.m_file_name+"  bitmap memory: "+bitmap.getByteCount()+" "+bitmap.getWidth() + " "+bitmap.getHeight());
            // A Canvas can only wrap a mutable bitmap and decoded bitmaps may be immutable, so the
            // copy keeps the later drawing into it possible.
            bitmap =bitmap.copy(Bitmap.Config.ARGB_8888,true);
        } else {
            if (this.wbPageData.m_page_size.cx>0 && this.wbPageData.m_page_size.cy>0) {
                bitmap = Bitmap.createBitmap((int) (this.wbPageData.m_page_size.cx / inSampleSize), (int) (this.wbPageData.m_page_size.cy / inSampleSize), Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
            }
            Canvas bitmapCanvas=new Canvas(bitmap);
            bitmapCanvas.drawColor(whiteBoardBackgroundColor);
        }
        WBGraphicsObj[] m_graphicsobj_list=this.wbPageData.m_graphicsobj_list;
        // Stored graphics are already in bitmap coordinates (addGraphics and resetPointInPage
        // divide them), so they are drawn unscaled. Each call also sends its own UpdateRect.
        for (WBGraphicsObj wbGraphicsObj:m_graphicsobj_list) {
            drawGrapics(wbGraphicsObj);
        }

        // Tells the model the view needs repainting; rect may still be null if onDraw has not run
        // yet.
        WhiteBoardModel.getInstance().UpdateRect(id, rect, true);
    }


    /**
     * Incoming graphics are in page coordinates. They are divided by inSampleSize in place, so the
     * caller's object changes too, and the page then holds bitmap coordinates. With inSampleSize
     * 2, the point (800,600) is stored as (400,300). Only point graphics are rescaled when
     * inSampleSize is not 1. An unknown pageIndex changes nothing, and the bitmap is not redrawn
     * here.
     */
    public void addGraphics(int pageIndex, WBGraphicsObj graphicsObj) {
        for (WBData.WBPageData wbPageData:this.pwbData.m_document.m_page_vector) {
            if (wbPageData.m_page_index != pageIndex) {
                continue;
            }
            if (this.inSampleSize != 1 && graphicsObj instanceof WBPointGraphics) {
                WBPointGraphics pointGraphics = (WBPointGraphics) graphicsObj;
                for (Point point : pointGraphics.m_point) {
                    point.x = (int)((double)point.x / inSampleSize);
                    point.y = (int)((double)point.y / inSampleSize);
                }
            }
            // A new, longer array replaces the page's array, so code holding the old array does
            // not see the added graphic.
            List<WBGraphicsObj> graphicsObjList=new ArrayList<WBGraphicsObj>();
            graphicsObjList.addAll(Arrays.asList(wbPageData.m_graphicsobj_list));
            graphicsObjList.add(graphicsObj);
            wbPageData.m_graphicsobj_list=graphicsObjList.toArray(new WBGraphicsObj[graphicsObjList.size()]);
            break;
        }
    }

    /**
     * Drops from the page's array only the first graphic whose m_id matches, giving the page a new
     * array; the bitmap keeps showing it until redrawBitmap runs.
     */
    public void removeGraphics(int pageIndex, long id) {
        for (WBData.WBPageData wbPageData:this.pwbData.m_document.m_page_vector) {
            if (wbPageData.m_page_index != pageIndex) {
                continue;
            }
            List<WBGraphicsObj> graphicsObjList=new ArrayList<WBGraphicsObj>();
            graphicsObjList.addAll(Arrays.asList(wbPageData.m_graphicsobj_list));
            WBGraphicsObj removeObj=null;
            // The loop stops at the first match, so a second graphic with the same id stays on the
            // page.
            for(WBGraphicsObj wbGraphicsObj:graphicsObjList) {
                if (wbGraphicsObj.m_id == id) {
                    removeObj = wbGraphicsObj;
                    break;
                }
            }
            graphicsObjList.remove(removeObj);
            wbPageData.m_graphicsobj_list=graphicsObjList.toArray(new WBGraphicsObj[graphicsObjList.size()]);
            break;
        }
    }

    /**
     * Unlike removeGraphics, every graphic whose id appears in the list is removed, duplicates
     * included. An empty list leaves the page content unchanged but still installs a fresh array.
     */
    public void removeGraphicsList(int pageIndex, List<Long> list) {
        for (WBData.WBPageData wbPageData:this.pwbData.m_document.m_page_vector) {
            if (wbPageData.m_page_index != pageIndex) {
                continue;
            }

            List<WBGraphicsObj> source = new ArrayList<WBGraphicsObj>();
            source.addAll(Arrays.asList(wbPageData.m_graphicsobj_list));

            List<WBGraphicsObj> removeObjList =new ArrayList<WBGraphicsObj>();

            // Each graphic is checked against every id, so cost grows with page size times list
            // size.
            for (WBGraphicsObj obj:wbPageData.m_graphicsobj_list) {
                for (Long l: list) {
                    if (obj.m_id==l) {
                        removeObjList.add(obj);
                    }
                }
            }
            // removeAll removes every element equal to a collected object, so adding the same
            // object twice is harmless.
            source.removeAll(removeObjList);
            wbPageData.m_graphicsobj_list=source.toArray(new WBGraphicsObj[source.size()]);

            break;
        }
    }

    /**
     * Touch-down. The view position is shifted into the bitmap's frame and ignored unless it falls
     * on the scaled bitmap. Type 7 starts a pencil stroke and type 2 erases immediately at the
     * touched spot.
     */
    public void willDraw(int type,int color,int x, int y) {
        // Offsets are subtracted but scale is not, so the bounds test compares against the scaled
        // bitmap size.
        int axisXInWhiteBoard = (x-offsetX);
        int axisYInWhiteBoard=(y-offsetY);
        if (bitmap!=null && this.isDrawInBitmap(axisXInWhiteBoard,axisYInWhiteBoard)) {
            // 7: 画笔, 2: 橡皮擦
            if (type== 7) {
                wbGraphicsObj = new WBPencilGraphics();
                WBPencilGraphics pencil=(WBPencilGraphics)wbGraphicsObj;
                pencil.m_line_style=WBLineStyle.WB_LINESTYLE_SOLID.getValue();
                pencil.m_obj_type=WBObjectType.WB_OBJECT_TYPE_PENCIL.getValue();
                // 需要转cpp颜色
                pencil.m_point_color= ColorUtils.javaColorToCppColor(color);
                pointList=new ArrayList<Point>();
                pencil.m_point_width=10;
                // Stored in bitmap coordinates: with offsetX 100 and scale 0.5, a touch at x 300
                // gives 200 / 0.5 = 400.
                Point point=new Point((int)((axisXInWhiteBoard)/scale),(int)((axisYInWhiteBoard)/scale));
                pointList.add(point);
            } else if (type== 2) {
                // Only point-based graphics can be erased; each one's bounding box of stored
                // points is compared with the touch position in bitmap coordinates.
                List<Long> rubberList=new ArrayList<Long>();
                // 删除所有可以删除的点标功能
                for (WBGraphicsObj wbGraphicsObj:this.wbPageData.m_graphicsobj_list) {
                    if (!(wbGraphicsObj instanceof WBPointGraphics)) {
                        continue;
                    }
                    WBPointGraphics pointGraphics=(WBPointGraphics)wbGraphicsObj;
                    // Starting max at 0 rather than MIN_VALUE makes every box reach at least to 0
                    // on both axes.
                    int minX=Integer.MAX_VALUE;
                    int minY=Integer.MAX_VALUE;
                    int maxX=0;
                    int maxY=0;
                    for (Point point:pointGraphics.m_point) {
                        if (minX>=point.x) {minX=point.x;}
                        if (minY>=point.y) {minY=point.y;}
                        if (maxX<=point.x) {maxX=point.x;}
                        if (maxY<=point.y) {maxY=point.y;}
                    }

                    // The test is strict, so a touch exactly on a box edge does not count. Points
                    // (10,10) and (50,40) give a box that a touch at bitmap (30,20) hits.
                    if (axisXInWhiteBoard/scale > minX &&
                            axisXInWhiteBoard/scale < maxX &&
                            axisYInWhiteBoard/scale > minY &&
                            axisYInWhiteBoard/scale < maxY
                            ) {
                        rubberList.add(wbGraphicsObj.m_id);
                    }
                }

                if (rubberList.size()>0) {
                    // Removal goes through the model with the current page rather than calling
                    // removeGraphicsList directly.
                    WhiteBoardModel.getInstance().removeWBObjects(this.id,this.currentPage,rubberList,true);
                }
            }
        }

    }
    /**
     * Touch-move, with the same bounds test as willDraw; moves off the bitmap are dropped, not
     * clamped, so the stroke skips them. The eraser branch repeats the hit test for every move.
     */
    public void drawing(int type,int x,int y) {

        int axisXInWhiteBoard = (x-offsetX);
        int axisYInWhiteBoard=(y-offsetY);
        if (bitmap!=null && this.isDrawInBitmap(axisXInWhiteBoard,axisYInWhiteBoard)) {
            if (type== 7) {
                // No stroke exists when the touch-down fell outside the bitmap, so later moves add
                // nothing even if they enter it.
                if (wbGraphicsObj==null) {
                    return;
                }
                WBPencilGraphics pencil=(WBPencilGraphics)wbGraphicsObj;
                // The same view-to-bitmap mapping as willDraw, so all points of one stroke share a
                // space even if the scale changes mid-stroke.
                Point point=new Point((int)((axisXInWhiteBoard)/scale),(int)((axisYInWhiteBoard)/scale));
                pointList.add(point);
            } else if (type== 2) {
                List<Long> rubberList=new ArrayList<Long>();
                // 删除所有可以删除的点标功能
                for (WBGraphicsObj wbGraphicsObj:this.wbPageData.m_graphicsobj_list) {
                    if (!(wbGraphicsObj instanceof WBPointGraphics)) {
                        continue;
                    }
                    WBPointGraphics pointGraphics=(WBPointGraphics)wbGraphicsObj;
                    int minX=Integer.MAX_VALUE;
                    int minY=Integer.MAX_VALUE;
                    int maxX=0;
                    int maxY=0;
                    for (Point point:pointGraphics.m_point) {
                        if (minX>=point.x) {minX=point.x;}
                        if (minY>=point.y) {minY=point.y;}
                        if (maxX<=point.x) {maxX=point.x;}
                        if (maxY<=point.y) {maxY=point.y;}
                    }

                    if (axisXInWhiteBoard/scale > minX &&
                            axisXInWhiteBoard/scale < maxX &&
                            axisYInWhiteBoard/scale > minY &&
                            axisYInWhiteBoard/scale < maxY
                            ) {
                        rubberList.add(wbGraphicsObj.m_id);
                    }
                }

                if (rubberList.size()>0) {
                    WhiteBoardModel.getInstance().removeWBObjects(this.id,this.currentPage,rubberList,true);
                }
            }
            // Requests a repaint so onDraw shows the longer live stroke; it runs only for moves
            // inside the bitmap.
            WhiteBoardModel.getInstance().UpdateRect(id, rect, true);
        }

    }
    /**
     * Touch-up. A pencil stroke is converted to page coordinates, given its points and sent to the
     * model. Live stroke state is then cleared for every type, which ends the preview in onDraw.
     */
    public void drawed(int type) {
        if (type== 7) {
            if (wbGraphicsObj==null) {
                return;
            }
            WBPencilGraphics pencil=(WBPencilGraphics)wbGraphicsObj;
            // 还原为页面坐标
            if (this.inSampleSize != 1) {
                // With factor 2, bitmap point (400,300) becomes page point (800,600); addGraphics
                // later divides it back when the stroke is stored. The points are changed in
                // place.
                for(Point point:pointList) {
                    point.x = (int)(point.x * inSampleSize);
                    point.y = (int)(point.y * inSampleSize);
                }
            }
            // The stroke takes all points collected since touch-down, already in page units.
            pencil.m_point=pointList.toArray(new Point[pointList.size()]);
            WhiteBoardModel.getInstance().addWbObject(this.id,this.currentPage,wbGraphicsObj,true);
        }

        this.wbGraphicsObj=null;pointList=null;
    }

    /**
     * Bounds are inclusive, so a touch exactly on the scaled right or bottom edge still counts as
     * inside.
     */
    private boolean isDrawInBitmap(int x, int y) {
        if (x>=0 && y>=0 && x<=bitmap.getWidth()*scale && y<=bitmap.getHeight()*scale) {
            return true;
        }
        return false;
    }



    /**
     * Draws one stored graphic into the page bitmap by its m_obj_type, assuming bitmap
     * coordinates. Each type value selects one BitmapUtils call, and a type with no branch draws
     * nothing but still sends UpdateRect.
     */
    public void drawGrapics(WBGraphicsObj wbGraphicsObj) {
        if (wbGraphicsObj != null) {
            if (bitmap==null) {
                return;
            }
            // Point graphics without a point array are skipped before any drawing or notification.
            if (wbGraphicsObj instanceof WBPointGraphics) {
                if (((WBPointGraphics) wbGraphicsObj).m_point ==null) {
                    return;
                }
            }
            // 绘制到图片中
            if (wbGraphicsObj.m_obj_type == WBObjectType.WB_OBJECT_TYPE_EMPTY.getValue()) {

            }
            if (wbGraphicsObj.m_obj_type == WBObjectType.WB_OBJECT_TYPE_BEELINE.getValue()) {
                BitmapUtils.drawLine(bitmap, (WBLineGraphics) wbGraphicsObj);
            }
            if (wbGraphicsObj.m_obj_type == WBObjectType.WB_OBJECT_TYPE_ARROW.getValue()) {
                BitmapUtils.drawArrow(bitmap, (WBArrowGraphics) wbGraphicsObj);
            }
            // Pencil strokes are drawn with the same line routine as straight lines.
            if (wbGraphicsObj.m_obj_type == WBObjectType.WB_OBJECT_TYPE_PENCIL.getValue()) {
                BitmapUtils.drawLine(bitmap, (WBLineGraphics) wbGraphicsObj);
            }
            // The mask pencil uses the line routine with 127 as its extra argument.
            if (wbGraphicsObj.m_obj_type == WBObjectType.WB_OBJECT_TYPE_MASKPENCIL.getValue()) {
                BitmapUtils.drawLine(bitmap, (WBLineGraphics) wbGraphicsObj, 127);
            }
            if (wbGraphicsObj.m_obj_type == WBObjectType.WB_OBJECT_TYPE_RECT.getValue()) {
                BitmapUtils.drawRect(bitmap, (WBRectGraphics) wbGraphicsObj);
            }

            if (wbGraphicsObj.m_obj_type == WBObjectType.WB_OBJECT_TYPE_ELLIPSE.getValue()) {
                BitmapUtils.drawEllipse(bitmap, (WBEllipseGraphics) wbGraphicsObj);
            }
            if (wbGraphicsObj.m_obj_type == WBObjectType.WB_OBJECT_TYPE_ROUNDRECT.getValue()) {
                BitmapUtils.drawRoundRect(bitmap, (WBRoundRectGraphics) wbGraphicsObj);
            }
            if (wbGraphicsObj.m_obj_type == WBObjectType.WB_OBJECT_TYPE_PIC.getValue()) {
                BitmapUtils.drawPicture(bitmap, (WBPictureGraphics) wbGraphicsObj);
            }
            if (wbGraphicsObj.m_obj_type == WBObjectType.WB_OBJECT_TYPE_LINE.getValue()) {
                BitmapUtils.drawLine(bitmap, (WBLineGraphics) wbGraphicsObj);
            }
            if (wbGraphicsObj.m_obj_type == WBObjectType.WB_OBJECT_TYPE_TEXT.getValue()) {
                BitmapUtils.drawText(bitmap, (WBTextGraphics) wbGraphicsObj);
            }
            // Runs after every single graphic, so a full page redraw sends one notification per
            // graphic.
            WhiteBoardModel.getInstance().UpdateRect(id, rect, true);
        }
    }

    /**
     * Picks the largest scale at which the whole bitmap fits the rectangle and centres it. The
     * drag flags are set on the axis that fits exactly.
     */
    public void fitBitmapForRect() {
        if (rect==null) {
            return;
        }
        if (bitmap==null) {
            return;
        }
        // With a 1080x1920 rect and a 1280x720 bitmap, width gives 0.84375 and height 2.667, so
        // the smaller width factor wins and left/right are flagged.
        float scalewidth=(float)rect.width()/(float)bitmap.getWidth();
        float scaleheight=(float)rect.height()/(float)bitmap.getHeight();
        if(scalewidth>scaleheight) {
            scale=scaleheight;
            setDragDirection(false,true,false, true);
        } else {
            scale=scalewidth;
            setDragDirection(true,false,true, false);
        }
        // The cast applies to the scaled size before halving: height 720*0.84375 = 607.5 becomes
        // 607, halved to 303, so offsetY = 960 - 303 = 657 for a rect at the origin.
        this.offsetX=this.rect.centerX()-(int)(bitmap.getWidth()*scale)/2;
        this.offsetY=this.rect.centerY()-(int)(bitmap.getHeight()*scale)/2;
    }

    /**
     * The new scale is the old one times the ratio of the current finger distance to the previous
     * one: 200 growing to 300 at scale 0.5 gives 0.75. The stored points are updated afterwards so
     * each step is relative to the last.
     */
    public void zoomByTwoFinger(int firstPointAxisX, int firstPointAxisY, int secondPointAxisX, int secondPointAxisY) {
        Point first=new Point(firstPointAxisX,firstPointAxisY);
        Point second=new Point(secondPointAxisX,secondPointAxisY);
        // The stored pair is replaced even when zoom rejects the scale, so the next step measures
        // from here.
        zoom(scale*(float)(this.distance(first,second)/this.distance(firstPoint,secondPoint)));
        this.setFirstAndSecondPoint(firstPointAxisX,firstPointAxisY,secondPointAxisX,secondPointAxisY);
    }

    /**
     * Rejects a scale at which the bitmap would be smaller than the rectangle on both axes or
     * larger than the canvas allows, leaving the old scale. A smaller scale is still accepted if
     * one axis stays at least as large as the rectangle.
     */
    private void zoom(float scale) {
        if (bitmap==null) {
            return;
        }
        if (canvas==null) {
            return;
        }
        if (rect==null) {
            return;
        }
        // One axis at least as large as the rectangle is enough to accept the zoom.
        if (bitmap.getWidth()*scale < rect.width() && bitmap.getHeight()*scale < rect.height()) {
            return;
        }
        // The scaled size is checked against the canvas limits so the zoomed bitmap stays within
        // what the canvas reports it can draw.
        if (bitmap.getWidth()*scale > canvas.getMaximumBitmapWidth() ||
                bitmap.getHeight()*scale > canvas.getMaximumBitmapHeight()) {
            return;
        }
        this.scale=scale;
        judgeOffset();
        WhiteBoardModel.getInstance().UpdateRect(id, rect, true);
    }

    /**
     * Subtracts the deltas, so a positive offsetX moves the bitmap left; judgeOffset then pulls it
     * back into range.
     */
    public void move(int offsetX,int offsetY) {
        if (bitmap==null || rect==null) {
            return;
        }
        this.offsetX=this.offsetX-offsetX;
        this.offsetY=this.offsetY-offsetY;
        judgeOffset();
        WhiteBoardModel.getInstance().UpdateRect(id, rect, true);
    }

    /**
     * Clamps the offsets so a bitmap larger than the rectangle leaves no gap, and records which
     * sides were clamped. With scaled width 2000 in a 1000 rect, offsetX -1200 becomes -1000 with
     * the right flag set, and offsetX 100 becomes 0 with the left flag set.
     */
    private void judgeOffset() {
        boolean isDragLeft=false;
        boolean isDragTop=false;
        boolean isDragRight=false;
        boolean isDragBottom=false;
        int width=(int)(bitmap.getWidth()*scale);
        int height=(int)(bitmap.getHeight()*scale);
        // A bitmap narrower than the rectangle makes width - rect.width() negative, so any offset
        // of zero or less lands here and is set to 0.
        if (offsetX<=0 && Math.abs(offsetX)>width-rect.width()) {
            offsetX=(rect.width()>width?0:rect.width()-width);
            isDragRight=true;
        }
        // Runs after the first check, so an offset already clamped to 0 is tested again; a wide
        // bitmap at 0 then sets the left flag too.
        if (offsetX>=0 && offsetX+width>rect.width()) {
            offsetX=(rect.width()>width?rect.width()-width:0);
            isDragLeft=true;
        }
        // The vertical checks mirror the horizontal ones, using height and the top and bottom
        // flags.
        if (offsetY<=0 && Math.abs(offsetY)>height-rect.height()) {
            offsetY=(rect.height()>height?0:rect.height()-height);
            isDragBottom=true;
        }
        if (offsetY>=0 && offsetY+height>rect.height()) {
            offsetY=(rect.height()>height?rect.height()-height:0);
            isDragTop=true;
        }
        setDragDirection(isDragLeft,isDragTop,isDragRight, isDragBottom);
    }
    private double distance(Point a,Point b) {
        return  Math.sqrt((a.x-b.x)*(a.x-b.x)+(a.y-b.y)*(a.y-b.y));
    }
    private Point getMiddlePoint(Point a,Point b) {
        return new Point((a.x+b.x)/2,(a.y+b.y)/2);
    }


    /**
     * Must be called when a pinch starts. Otherwise the previous distance is the distance between
     * the points left from an earlier gesture, or 0 on the first use.
     */
    public void setFirstAndSecondPoint(int firstPointAxisX, int firstPointAxisY, int secondPointAxisX, int secondPointAxisY) {
        firstPoint.set(firstPointAxisX,firstPointAxisY);
        secondPoint.set(secondPointAxisX,secondPointAxisY);
    }

    private void setDragDirection(boolean isDragLeft,boolean isDragTop,boolean isDragRight,boolean isDragBottom) {
        this.isBitmapDragBottom=isDragBottom;
        this.isBitmapDragTop=isDragTop;
        this.isBitmapDragLeft=isDragLeft;
        this.isBitmapDragRight=isDragRight;
    }

    /**
     * Replaces the background of the page with that index only; the bitmap is not rebuilt here.
     */
    public void setPageBackground(int pageIndex, WBGraphics.WBPictureGraphics pictureGraphics) {
        for (WBData.WBPageData pageData:this.pwbData.m_document.m_page_vector) {
            if (pageData.m_page_index==pageIndex) {
                pageData.m_bg=pictureGraphics;
                break;
            }
        }
    }

    /**
     * Brings a page's point graphics into bitmap coordinates when its supported background picture
     * has a width other than the page width. It reads only the picture's size, sets inSampleSize
     * to page width over sampled picture width, and divides every stored point by that ratio in
     * place.
     */
    protected void resetPointInPage(long m_page_index, WBGraphics.WBPictureGraphics m_bg) {
        WBData.WBPageData wbPageData = null;
        for (WBData.WBPageData pageData : pwbData.m_document.m_page_vector) {
            if (pageData.m_page_index == m_page_index) {
                wbPageData = pageData;
                break;
            }
        }

        if (null == wbPageData) {
            return;
        }

        // Pages with an unsupported background, or no positive size, are left unchanged.
        if (!FileShareUtils.isSupportFormatByFileName(m_bg.m_file_name)) {
            return;
        }

        if (wbPageData.m_page_size.cx <= 0 || wbPageData.m_page_size.cy <= 0) {
            return;
        }


        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 把图片的宽和高存入options
        BitmapFactory.decodeFile(MeetingConstants.WHITE_BOARD_PICTURE_FOLDER_PATH + FileShareUtils.changeFileGuidForPath(m_bg.m_file_guid) + "/" +m_bg.m_file_name, options);



        // A picture as wide as the page needs no rescaling, and inSampleSize keeps its earlier
        // value.
        if (options.outWidth == wbPageData.m_page_size.cx) {
            return;
        }
        // The sampled width matches the bitmap that redrawBitmap decodes for this page, so the
        // ratio maps page units onto that bitmap.
        int picInsampleSize = FileShareUtils.calculateInSampleSize(options.outWidth, options.outHeight);

        int width = options.outWidth / picInsampleSize;

        if (options.outWidth<=0) {
            return;
        }
        // 这时候生成的bitmap是经过白板计算之后的处理的
        // 这里需要把数据除以比例
        double ratio = (double) (wbPageData.m_page_size.cx) /  (double)( width);

        // Assigned before the graphics check, so later strokes on this board use the new ratio
        // even when the page has no graphics yet. If the sampled picture is 1280 wide on a 1920
        // page, the ratio is 1.5.
        inSampleSize = ratio;

        if (null == wbPageData.m_graphicsobj_list || wbPageData.m_graphicsobj_list.length <= 0) {
            return;
        }

        // Only point graphics with a point array are rescaled; other graphic types keep their
        // coordinates.
        for (WBGraphicsObj obj : wbPageData.m_graphicsobj_list) {
            if (obj instanceof  WBPointGraphics) {
                WBPointGraphics pointGraphics = (WBPointGraphics) obj;
                if (null == pointGraphics.m_point) {
                    continue;
                }

                // 笔记点坐标减小ratio倍
                for (Point point : pointGraphics.m_point) {
                    // At ratio 1.5, a stored point (900,600) becomes (600,400), truncated toward
                    // zero.
                    point.x = (int)((double)point.x / ratio);
                    point.y = (int)((double)point.y / ratio);
                }
            }

        }


    }
}
