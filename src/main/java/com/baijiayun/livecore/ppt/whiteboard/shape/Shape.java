/*
 * Abstract base of whiteboard figures; subclasses supply point collection (appendPoint, getPoints,
 * copyShape), drawing on a Canvas through a Matrix, whole or for a region, and the geometry for
 * hit tests, bounds, overlap, moving and handle scaling.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * A whiteboard figure in page coordinates: drawn with its own copy of the given paint, from
 * mSourcePoint, the point where drawing began.
 */
public abstract class Shape {
    protected Paint mPaint;
    /**
     * Stays at (0, 0) until setSourcePoint is called.
     */
    protected PointF mSourcePoint = new PointF();

    public Shape(Paint transmittedPaint) {
        // A null paint gives a default Paint.
        mPaint = transmittedPaint == null ? new Paint() : new Paint(transmittedPaint);
    }

    public void setSourcePoint(PointF point) {
        // Copied, so later changes to the caller's PointF don't move this shape.
        mSourcePoint = new PointF(point.x, point.y);
    }

    public abstract boolean isValid();

    public abstract void appendPoint(PointF point);

    public abstract ArrayList<PointF> getPoints();

    public abstract void copyShape(Shape shape);

    public abstract void onDraw(Canvas canvas, Matrix matrix);

    public abstract void onDraw(Canvas canvas, Matrix matrix, ShapeRegionInfo regionInfo);

    public abstract boolean isInBoundary(float x, float y);

    public abstract RectF getBoundary();

    public abstract void moveShapeBy(float dx, float dy);

    public abstract void scaleShapeBy(int handle, float dx, float dy, RectF rect);

    public abstract boolean isBoundaryOverlap(RectF region);

    public abstract boolean isTouchShape(float x, float y);
}
