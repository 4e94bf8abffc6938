/*
 * A Shape that may be drawn smoothed and whose equality and hash also include the piece index, so
 * pieces of one line with the same id and number stay distinct in sets and maps.
 */
package com.baijiayun.playback.ppt.shape;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece (index) of a line still being drawn, or the line joined from its pieces so far.
 */
public class AppendShape extends Shape {
    public int index;
    public boolean smooth;

    public AppendShape(String id, String number) {
        super(id, number);
    }

    public List<PointF> getPoints() {
        return points;
    }

    public void setPoints(List<PointF> points) {
        // Copies the list, so later edits to the caller's list do not reach this shape.
        this.points = new ArrayList<>(points);
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    public void copyFrom(AppendShape shape) {
        id = shape.id;
        number = shape.number;
        paint = shape.paint;
        index = shape.index;
        smooth = shape.smooth;
        // The points are copied, but the Paint object is shared with the source shape.
        points = new ArrayList<>(shape.points);
    }

    @Override
    protected boolean isSmooth() {
        return smooth;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && obj instanceof AppendShape && ((AppendShape) obj).index == index;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + index;
    }
}
