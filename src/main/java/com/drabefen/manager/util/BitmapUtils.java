/*
 * Renders whiteboard shape records from the native layer onto an Android bitmap, changing it in
 * place. Each public draw method takes one shape and builds geometry from its point array: a
 * smoothed or straight path, or the bounding box of the points. It then paints through a new
 * Canvas wrapping the caller's bitmap. Shared helpers turn a record's line style into a dash
 * pattern and its fill mode into a paint style. Shapes that are not frame-only get a second pass
 * filled in the brush color.
 */
package com.drabefen.manager.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.drabefen.nativeapi.adaptor.WBGraphics;

public class BitmapUtils {

    /**
     * Draws a freehand stroke: each point after the first is the control point of a quadratic
     * curve ending halfway to the next point, which smooths the polyline. For points
     * (0,0),(10,0),(10,10) the path is moveTo(0,0), quadTo(0,0,5,0), quadTo(10,0,10,5), then
     * lineTo(10,10). Midpoints use integer division, so odd sums round down for non-negative
     * coordinates.
     */
    public static void drawLine(Bitmap bitmap, WBGraphics.WBLineGraphics line) {
        Point[] wbPoints = line.m_point;
        Path path = null;
        Point prevPoint = null;
        for (Point currPoint : wbPoints) {
            if (path == null) {
                path = new Path();
                path.moveTo(currPoint.x, currPoint.y);
            } else {
                path.quadTo(prevPoint.x, prevPoint.y, (prevPoint.x + currPoint.x) / 2,
                        (prevPoint.y + currPoint.y) / 2);
            }
            prevPoint = currPoint;
        }

        // The curves stop at the midpoint before the last point, so this straight segment reaches
        // the final point itself; with a single point it is a zero-length line.
        path.lineTo(prevPoint.x, prevPoint.y);

        Paint paint = new Paint();
        paint.setColor(ColorUtils.cppColorToJavaColor((int) line.m_point_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line.m_point_width);
        paint.setAntiAlias(true);
        // Only the dashed style values add a path effect; any other value leaves the new paint
        // without one, so the stroke is continuous.
        SetWBLineStyle(line.m_line_style, line.m_point_width, paint);
        // The Canvas draws straight into the caller's bitmap, which Android requires to be
        // mutable.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPath(path, paint);
    }

    /**
     * Same smoothed stroke as the two-argument drawLine, but with a caller-given alpha from 0
     * (transparent) to 255 (opaque).
     */
    public static void drawLine(Bitmap bitmap, WBGraphics.WBLineGraphics line, int opaque) {
        Point[] wbPoints = line.m_point;
        Path path = null;
        Point prevPoint = null;
        for (Point currPoint : wbPoints) {
            if (path == null) {
                path = new Path();
                path.moveTo(currPoint.x, currPoint.y);
            } else {
                path.quadTo(prevPoint.x, prevPoint.y, (prevPoint.x + currPoint.x) / 2,
                        (prevPoint.y + currPoint.y) / 2);
            }
            prevPoint = currPoint;
        }

        path.lineTo(prevPoint.x, prevPoint.y);

        Paint paint = new Paint();
        paint.setColor(ColorUtils.cppColorToJavaColor((int) line.m_point_color));
        // setAlpha has to follow setColor, because setColor replaces the alpha with the one
        // carried by the converted color.
        paint.setAlpha(opaque);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line.m_point_width);
        paint.setAntiAlias(true);
        SetWBLineStyle(line.m_line_style, line.m_point_width, paint);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPath(path, paint);
    }

    /**
     * Draws a straight polyline through the points, then an arrowhead at the last point that
     * points along the final segment.
     */
    public static void drawArrow(Bitmap bitmap, WBGraphics.WBArrowGraphics arrow) {
        Point[] wbPoints = arrow.m_point;
        Path path = null;
        Point prevPoint = null;
        Point prevprevPoint = null;
        for (Point currPoint : wbPoints) {
            if (path == null) {
                path = new Path();
                path.moveTo(currPoint.x, currPoint.y);
                // Setting prevPoint here makes the first pass leave prevprevPoint and prevPoint on
                // the same point. After the loop they hold the last two points, or one point twice
                // when the array has a single entry.
                prevPoint = currPoint;
            } else {
                path.lineTo(currPoint.x, currPoint.y);
            }
            prevprevPoint = prevPoint;
            prevPoint = currPoint;
        }

        Paint paint = new Paint();
        paint.setColor(ColorUtils.cppColorToJavaColor((int) arrow.m_point_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arrow.m_point_width);
        paint.setAntiAlias(true);
        SetWBLineStyle(arrow.m_line_style, arrow.m_point_width, paint);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPath(path, paint);

        // The head gets a new paint with no line style, so a dashed shaft still ends in an
        // undashed arrowhead.
        paint = new Paint();
        paint.setColor(ColorUtils.cppColorToJavaColor((int) arrow.m_point_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arrow.m_point_width);
        paint.setAntiAlias(true);
        // 箭头指向线段终点
        drawAL(canvas, paint, prevprevPoint.x, prevprevPoint.y, prevPoint.x, prevPoint.y);
    }

    /**
     * Outlines a triangular arrowhead with its tip at (x1,y1). The direction from (x0,y0) to the
     * tip is rotated by plus and minus alph, scaled to arrowLen and subtracted from the tip, which
     * gives the two back corners. alph is about 23.6 degrees and arrowLen about 8.73 px. For (0,0)
     * to (16,0) the scaled vectors are (8,3.5) and (8,-3.5), so the corners are (8,-3) and (8,3),
     * because intValue truncates toward zero.
     */
    private static void drawAL(Canvas canvas, Paint paint, int x0, int y0, int x1, int y1) {
        // 箭头两边线段的夹角
        double alph = Math.atan(7.0 / 16);
        // 箭头的长度
        double arrowLen = Math.sqrt(76.25);
        // [x0,y0]是前一点，[x1,y1]是尖端点
        // 尖端点和起点连线作为参考线
        double A, B;
        double[] tmp;
        tmp = rotateVec(x1 - x0, y1 - y0, alph, true, arrowLen);
        A = tmp[0];
        B = tmp[1];
        double x = x1 - A;
        double y = y1 - B;
        tmp = rotateVec(x1 - x0, y1 - y0, -alph, true, arrowLen);
        A = tmp[0];
        B = tmp[1];
        double x_ = x1 - A;
        double y_ = y1 - B;
        int destX = new Double(x).intValue();
        int destY = new Double(y).intValue();
        int destX_ = new Double(x_).intValue();
        int destY_ = new Double(y_).intValue();
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(destX, destY);
        path.lineTo(destX_, destY_);
        // Closing adds the third side back to the tip; the stroke-style paint draws the triangle
        // as an outline, not filled.
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Rotates (px,py) by ang radians with the standard rotation matrix, then rescales the rotated
     * vector to length newLen while keeping its direction.
     */
    private static double[] rotateVec(int px, int py, double ang, boolean needScale,
                               double newLen) {
        double[] vec = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否伸缩、伸缩后的长度
        // 提示：数学公式
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (needScale) {
            // 矢量伸缩到指定的长度

            // 提示：求矢量的长度
            double d = Math.sqrt(vx * vx + vy * vy);
            // A zero input vector keeps the result at {0,0}, so a one-point arrow collapses both
            // head corners onto the tip.
            if (d > 0) {
                vec[0] = vx / d * newLen;
                vec[1] = vy / d * newLen;
            }
        }
        return vec;
    }

    /**
     * Strokes a closed polygon through the points in the pen color and line style. Unless the fill
     * mode is frame-only, it fills the same path again with the brush color.
     */
    public static void drawRect(Bitmap bitmap, WBGraphics.WBRectGraphics rect) {
        Point[] wbPoints = rect.m_point;
        Path path = null;
        for (Point currPoint : wbPoints) {
            if (path == null) {
                path = new Path();
                path.moveTo(currPoint.x, currPoint.y);
            } else {
                path.lineTo(currPoint.x, currPoint.y);
            }
        }
        path.close();

        Paint paint = new Paint();
        paint.setColor(ColorUtils.cppColorToJavaColor((int) rect.m_point_color));
        SetWBLineStyle(rect.m_line_style, rect.m_point_width, paint);
        SetWBFillMode(rect.m_fill_mode, paint);
        paint.setStrokeWidth(rect.m_point_width);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPath(path, paint);

        if (rect.m_fill_mode != WBGraphics.WBFillMode.WB_FILLMODE_FRAME.getValue()) {
            // The dash effect is cleared so the brush fill covers the whole interior rather than
            // following the dash pattern.
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ColorUtils.cppColorToJavaColor((int) rect.m_brush_color));
            Canvas canvasBrush = new Canvas(bitmap);
            canvasBrush.drawPath(path, paint);
        }
    }

    /**
     * Draws an ellipse inscribed in the bounding box of the points, stroked with the pen and
     * filled again with the brush unless frame-only. The loop keeps the smallest and largest x and
     * y; for points (30,40) and (10,90) the box is left 10, top 40, right 30, bottom 90.
     */
    public static void drawEllipse(Bitmap bitmap, WBGraphics.WBEllipseGraphics ellipse) {
        Point[] wbPoints = ellipse.m_point;
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = 0;
        int bottom = 0;
        for (Point currPoint : wbPoints) {
            if (left >= currPoint.x) {
                left = currPoint.x;
            }
            if (top >= currPoint.y) {
                top = currPoint.y;
            }
            if (right <= currPoint.x) {
                right = currPoint.x;
            }
            if (bottom <= currPoint.y) {
                bottom = currPoint.y;
            }
        }

        Paint paint = new Paint();
        paint.setColor(ColorUtils.cppColorToJavaColor((int) ellipse.m_point_color));
        SetWBLineStyle(ellipse.m_line_style, ellipse.m_point_width, paint);
        SetWBFillMode(ellipse.m_fill_mode, paint);
        paint.setStrokeWidth(ellipse.m_point_width);
        RectF rectF = new RectF(left, top, right, bottom);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawOval(rectF, paint);

        if (ellipse.m_fill_mode != WBGraphics.WBFillMode.WB_FILLMODE_FRAME.getValue()) {
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ColorUtils.cppColorToJavaColor((int) ellipse.m_brush_color));
            Canvas canvasBrush = new Canvas(bitmap);
            canvasBrush.drawOval(rectF, paint);
        }
    }

    /**
     * Uses the same bounding box and the same stroke-then-fill passes as drawEllipse. The corner
     * radii are twice the pen width, so a width of 3 gives 6-pixel radii on both axes.
     */
    public static void drawRoundRect(Bitmap bitmap, WBGraphics.WBRoundRectGraphics roundRect) {
        Point[] wbPoints = roundRect.m_point;
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = 0;
        int bottom = 0;
        for (Point currPoint : wbPoints) {
            if (left >= currPoint.x) {
                left = currPoint.x;
            }
            if (top >= currPoint.y) {
                top = currPoint.y;
            }
            if (right <= currPoint.x) {
                right = currPoint.x;
            }
            if (bottom <= currPoint.y) {
                bottom = currPoint.y;
            }
        }

        Paint paint = new Paint();
        paint.setColor(ColorUtils.cppColorToJavaColor((int) roundRect.m_point_color));
        SetWBLineStyle(roundRect.m_line_style, roundRect.m_point_width, paint);
        SetWBFillMode(roundRect.m_fill_mode, paint);
        paint.setStrokeWidth(roundRect.m_point_width);
        RectF rectF = new RectF(left, top, right, bottom);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRoundRect(rectF, roundRect.m_point_width * 2,
                roundRect.m_point_width * 2, paint);

        if (roundRect.m_fill_mode != WBGraphics.WBFillMode.WB_FILLMODE_FRAME.getValue()) {
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ColorUtils.cppColorToJavaColor((int) roundRect.m_brush_color));
            Canvas canvasBrush = new Canvas(bitmap);
            canvasBrush.drawRoundRect(rectF, roundRect.m_point_width * 2,
                    roundRect.m_point_width * 2, paint);
        }
    }

    /**
     * Draws a whiteboard image scaled to fill the bounding box of the points. Nothing is drawn
     * when the file name has an unsupported suffix or the file cannot be decoded.
     */
    public static void drawPicture(Bitmap bitmap, WBGraphics.WBPictureGraphics picture) {
        Point[] wbPoints = picture.m_point;
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = 0;
        int bottom = 0;
        for (Point currPoint : wbPoints) {
            if (left >= currPoint.x) {
                left = currPoint.x;
            }
            if (top >= currPoint.y) {
                top = currPoint.y;
            }
            if (right <= currPoint.x) {
                right = currPoint.x;
            }
            if (bottom <= currPoint.y) {
                bottom = currPoint.y;
            }
        }
        // 支持绘制的图片名后缀
        if (!FileShareUtils.isSupportFormatByFileName(picture.m_file_name)) {
            return;
        }
        // The path is the whiteboard picture folder, then a folder named from the converted file
        // GUID, then the file name.
        String fullPath = MeetingConstants.WHITE_BOARD_PICTURE_FOLDER_PATH
                + FileShareUtils.changeFileGuidForPath(picture.m_file_guid) + "/"
                + picture.m_file_name;
        // 获取完整显示的bitmap
        Bitmap bmp = FileShareUtils.decodeSampledBitmapFromFile(fullPath);
        if (bmp == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        // A null source rect takes the whole image and stretches it to the box without keeping its
        // aspect ratio.
        canvas.drawBitmap(bmp, null, new Rect(left, top, right, bottom), new Paint());
    }

    /**
     * Wraps the text to the width of the points' bounding box and draws it from the box's top-left
     * corner. The box's bottom is not used, so long text can extend below it.
     */
    public static void drawText(Bitmap bitmap, WBGraphics.WBTextGraphics text) {
        Point[] wbPoints = text.m_point;
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = 0;
        int bottom = 0;
        for (Point currPoint : wbPoints) {
            if (left >= currPoint.x) {
                left = currPoint.x;
            }
            if (top >= currPoint.y) {
                top = currPoint.y;
            }
            if (right <= currPoint.x) {
                right = currPoint.x;
            }
            if (bottom <= currPoint.y) {
                bottom = currPoint.y;
            }
        }

        TextPaint paint = new TextPaint();
        paint.setColor(ColorUtils.cppColorToJavaColor((int) text.m_text_color));
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, getTextStyle(text.m_text_font)));
        paint.setUnderlineText(text.m_text_font.lfUnderline != 0);
        // Math.abs turns a negative LOGFONT height into a positive text size, so -16 and 16 both
        // give 16.
        paint.setTextSize(Math.abs(text.m_text_font.lfHeight));

        // right - left is the wrap width in pixels. The spacing multiplier 1 and extra 0 keep
        // normal line spacing, and includePad adds room above the first line and below the last.
        final StaticLayout layout = new StaticLayout(text.m_text, paint, right - left,
                Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        Canvas canvas = new Canvas(bitmap);
        // save and restore bracket the translate so the canvas transform goes back to normal after
        // the layout draws.
        canvas.save();
        canvas.translate(left, top);
        // 绘制文本
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Turns a line style into a dash pattern scaled by the pen width: dashes are 4 widths long,
     * and dots and gaps 1 width, except in the plain dash style, whose gaps are also 4 widths. For
     * width 2, DASH gives on 8 off 8, DOT on 2 off 2, and DASHDOT on 8 off 2 on 2 off 2. Any other
     * value leaves the paint's path effect unchanged.
     */
    private static void SetWBLineStyle(int line_style, int width, Paint paint) {

        int dashlen = 4 * width;
        int doctlen = width;
        if (line_style == WBGraphics.WBLineStyle.WB_LINESTYLE_DASH.getValue()) {
            paint.setPathEffect(new DashPathEffect(new float[] {
                    dashlen, dashlen
            }, 0));
        }
        if (line_style == WBGraphics.WBLineStyle.WB_LINESTYLE_DOT.getValue()) {
            paint.setPathEffect(new DashPathEffect(new float[] {
                    doctlen, doctlen
            }, 0));
        }
        if (line_style == WBGraphics.WBLineStyle.WB_LINESTYLE_DASHDOT.getValue()) {
            paint.setPathEffect(new DashPathEffect(new float[] {
                    dashlen, doctlen, doctlen, doctlen
            }, 0));
        }

        if (line_style == WBGraphics.WBLineStyle.WB_LINESTYLE_DASHDOTDOT.getValue()) {
            // The eight intervals alternate on and off: a dash and a gap, another dash and a gap,
            // then two dots, each followed by a gap.
            paint.setPathEffect(new DashPathEffect(new float[] {
                    dashlen, doctlen, dashlen, doctlen, doctlen, doctlen, doctlen, doctlen
            }, 0));
        }
    }

    /**
     * Frame and frame-brush modes outline the shape and brush mode fills it. Any other value keeps
     * the paint's current style, which for a new Paint is FILL.
     */
    private static void SetWBFillMode(int fill_mode, Paint paint) {
        if (fill_mode == WBGraphics.WBFillMode.WB_FILLMODE_FRAME.getValue()
                || fill_mode == WBGraphics.WBFillMode.WB_FILLMODE_FRAMEBRUSH.getValue()) {
            paint.setStyle(Paint.Style.STROKE);
        }
        if (fill_mode == WBGraphics.WBFillMode.WB_FILLMODE_BRUSH.getValue()) {
            paint.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * Maps LOGFONT fields to a Typeface style: a weight of 700 or more counts as bold, and an
     * italic value of 1 or more as italic. Weight 400 with italic 1 gives ITALIC, and weight 700
     * with italic 1 gives BOLD_ITALIC.
     */
    private static int getTextStyle(WBGraphics.LOGFONT logfont) {
        if (logfont.lfItalic >= 1 && logfont.lfWeight >= 700) {
            return Typeface.BOLD_ITALIC;
        }
        if (logfont.lfItalic >= 1) {
            return Typeface.ITALIC;
        }
        if (logfont.lfWeight >= 700) {
            return Typeface.BOLD;
        }
        return Typeface.NORMAL;
    }
}
