/*
 * draw maps the points through the matrix given and either passes the canvas to the whiteboard
 * figure or strokes a path through them, straight or, when isSmooth says so, smoothed; equality
 * uses only id and number, never paint, points or figure.
 */
package com.baijiayun.playback.ppt.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A shape on a page, in image pixels: drawn by a whiteboard shape (rectangle, arrow) when it has
 * one, else as the line through its points. Shapes with the same id and number are the same.
 */
public class Shape {
    public String id;
    public String number;
    protected Paint paint;
    protected List<PointF> points = new ArrayList<>();
    private com.baijiayun.livecore.ppt.whiteboard.shape.Shape figure;

    public Shape(String id, String number) {
        this.id = id;
        this.number = number;
    }

    public Shape(String id, String number, Paint paint, List<PointF> points, com.baijiayun.livecore.ppt.whiteboard.shape.Shape figure) {
        this(id, number);
        this.paint = paint;
        this.points = points;
        this.figure = figure;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public boolean isValid() {
        // With a figure, its own check decides; otherwise a paint and at least one point are
        // needed, which draw relies on since it reads the first point.
        return figure != null ? figure.isValid() : paint != null && !points.isEmpty();
    }

    public void draw(Canvas canvas, Matrix matrix) {
        if (figure != null) {
            figure.onDraw(canvas, matrix);
            return;
        }
        float[] mapped = new float[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            mapped[2 * i] = points.get(i).x;
            mapped[2 * i + 1] = points.get(i).y;
        }
        matrix.mapPoints(mapped);
        Path path = new Path();
        path.moveTo(mapped[0], mapped[1]);
        // A lone point gets a 0.1 pixel segment so the stroke has something to draw.
        if (mapped.length == 2) path.lineTo(mapped[0] + 0.1f, mapped[1]);
        for (int i = 2; i < mapped.length; i += 2) {
            // Smoothing uses each middle point as a curve control and ends at the midpoint to the
            // next; for points P0, P1, P2 this is moveTo P0, quadTo P1 ending midway between P1
            // and P2, then lineTo P2.
            if (isSmooth() && i + 2 < mapped.length) {
                path.quadTo(mapped[i], mapped[i + 1], (mapped[i] + mapped[i + 2]) / 2, (mapped[i + 1] + mapped[i + 3]) / 2);
            } else {
                path.lineTo(mapped[i], mapped[i + 1]);
            }
        }
        canvas.drawPath(path, paint);
    }

    protected boolean isSmooth() {
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Shape && String.valueOf(id).equals(String.valueOf(((Shape) obj).id))
                && String.valueOf(number).equals(String.valueOf(((Shape) obj).number));
    }

    @Override
    public int hashCode() {
        return String.valueOf(id).hashCode() * 31 + String.valueOf(number).hashCode();
    }
}
