/*
 * Checks whiteboard shape geometry in pixels. RectShape must keep its bounds and outline whatever
 * the drag direction, and ArrowShape must compute head points and bounds when drawn.
 * LPShapeConverter must turn a JSON shape with page-fraction points into a shape sized and offset
 * for the shown image. One 200x200 bitmap canvas serves every draw call, and private fields of
 * converted shapes are read through Robolectric's reflection helper.
 */
package com.baijiayun.livecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.baijiayun.livecore.ppt.whiteboard.shape.ArrowShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.RectShape;
import com.baijiayun.playback.bean.models.LPShapeModel;
import com.baijiayun.playback.ppt.shape.AppendShape;
import com.baijiayun.playback.ppt.shape.Shape;
import com.baijiayun.playback.ppt.util.LPShapeConverter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The whiteboard's geometry: rectangles drawn in any direction, arrow heads, page fractions to pixels. */
@RunWith(RobolectricTestRunner.class)
public class ShapeGeometryTest {
    /**
     * Shared by the tests only as a draw target; no test reads its pixels.
     */
    private static final Canvas CANVAS = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));

    @Test
    public void rectangleDrawnUpAndLeftKeepsItsBounds() {
        RectShape rect = new RectShape(new Paint());
        rect.setSourcePoint(new PointF(10, 20));
        // A source point alone is not a valid rectangle; the appended point completes it.
        assertFalse(rect.isValid());
        rect.appendPoint(new PointF(4, 5));
        assertTrue(rect.isValid());
        // Dragging from (10,20) to (4,5) still gives left 4, top 5, right 10, bottom 20.
        assertEquals(new RectF(4, 5, 10, 20), rect.getBoundary());
        assertTrue(rect.isInBoundary(5, 10));
        assertFalse(rect.isInBoundary(11, 10));
        // Overlap counts the shared corner area from (9,19) to (10,20); a rectangle starting at
        // (11,21) lies fully outside.
        assertTrue(rect.isBoundaryOverlap(new RectF(9, 19, 30, 30)));
        assertFalse(rect.isBoundaryOverlap(new RectF(11, 21, 30, 30)));
        List<PointF> outline = rect.getPoints();
        // The outline is closed, five points with the first repeated last; index 2 is the corner
        // opposite the source, the appended point (4,5).
        assertEquals(5, outline.size());
        assertEquals(outline.get(0), outline.get(4));
        assertEquals(new PointF(4, 5), outline.get(2));
        rect.moveShapeBy(1, 1);
        // Moving by (1,1) shifts all four edges by one.
        assertEquals(new RectF(5, 6, 11, 21), rect.getBoundary());
    }

    @Test
    public void arrowHeadSitsBehindTheTipOnBothSides() {
        Paint paint = new Paint();
        paint.setStrokeWidth(4);
        ArrowShape arrow = new ArrowShape(paint);
        arrow.setSourcePoint(new PointF(0, 0));
        arrow.appendPoint(new PointF(60, 80));
        // Bounds stay null until onDraw computes the head.
        assertNull(arrow.getBoundary());
        arrow.onDraw(CANVAS, new Matrix());
        List<PointF> sent = arrow.getPoints();
        // The shaft runs from (0,0) to (60,80), length 100 along (0.6,0.8). Head points (55,53)
        // and (36,68) lie about 24 px back from the tip and about 12 px to either side, with the
        // tip repeated between them.
        assertEquals(List.of(new PointF(0, 0), new PointF(60, 80), new PointF(55, 53), new PointF(60, 80), new PointF(36, 68)), sent);
        // The bounds are the extreme points grown by 1 on each side: x 0..60 and y 0..80 give
        // (-1,-1,61,81).
        assertEquals(new RectF(-1, -1, 61, 81), arrow.getBoundary());
        assertTrue(arrow.isInBoundary(30, 40));
        // (70,40) lies beyond the right edge at 61.
        assertFalse(arrow.isInBoundary(70, 40));
    }

    @Test
    public void horizontalAndVerticalArrowsAreDrawn() {
        // One shaft with zero dy and one with zero dx; both must still give five points and
        // contain their midpoints.
        for (PointF tip : List.of(new PointF(60, 0), new PointF(0, 80))) {
            ArrowShape arrow = new ArrowShape(new Paint());
            arrow.setSourcePoint(new PointF(0, 0));
            arrow.appendPoint(tip);
            arrow.onDraw(CANVAS, new Matrix());
            assertEquals(5, arrow.getPoints().size());
            assertTrue(arrow.isInBoundary(tip.x / 2, tip.y / 2));
        }
    }

    @Test
    public void pageFractionsBecomePixelsOnTheShownImage() {
        Gson gson = new Gson();
        LPShapeModel rect = gson.fromJson("{'id':'s1','number':'1','type':'rect','points':[{'x':0.1,'y':0.1},{'x':0.5,'y':0.4}],"
                + "'color':'#0000ff','stroke_width':3}", LPShapeModel.class);
        // Points are fractions of the 200x100 image plus offsets 10 and 5: x 0.1*200+10=30 and
        // 0.5*200+10=110, y 0.1*100+5=15 and 0.4*100+5=45.
        Shape shape = LPShapeConverter.getShapeFromModel(rect, 200, 100, 10, 5);
        com.baijiayun.livecore.ppt.whiteboard.shape.Shape figure = ReflectionHelpers.getField(shape, "figure");
        assertEquals(new RectF(30, 15, 110, 45), figure.getBoundary());
        Paint paint = ReflectionHelpers.getField(shape, "paint");
        // #0000ff parses to Color.BLUE, and stroke_width 3 carries over as the stroke width.
        assertEquals(Color.BLUE, paint.getColor());
        assertEquals(3f, paint.getStrokeWidth(), 0f);

        // An unparsable colour falls back to red, and append true gives an AppendShape instead of
        // a plain shape.
        rect.color = "no colour";
        rect.append = true;
        Shape piece = LPShapeConverter.getShapeFromModel(rect, 200, 100, 0, 0);
        assertTrue(piece instanceof AppendShape);
        assertEquals(Color.RED, ((Paint) ReflectionHelpers.getField(piece, "paint")).getColor());
        // A zero image width gives null, and so does an empty point list.
        assertNull(LPShapeConverter.getShapeFromModel(rect, 0, 100, 0, 0));
        rect.points = List.of();
        assertNull(LPShapeConverter.getShapeFromModel(rect, 200, 100, 0, 0));
    }
}
