package com.baijiayun.playback.ppt.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baijiayun.livecore.ppt.whiteboard.shape.ArrowShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.RectShape;
import com.baijiayun.playback.bean.models.LPShapeModel;
import com.baijiayun.playback.ppt.shape.AppendShape;
import com.baijiayun.playback.ppt.shape.Shape;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a shape model into a shape on an image of the given size, placed at the given offset: its
 * fractional points become pixels. Rectangles and arrows are drawn by the whiteboard shapes, other
 * types as lines; an appended piece becomes an AppendShape. Null when there is nothing to draw.
 */
public class LPShapeConverter {
    public static Shape getShapeFromModel(LPShapeModel model, int width, int height, int offsetWidth, int offsetHeight) {
        if (model == null || model.points == null || model.points.isEmpty() || width <= 0 || height <= 0) return null;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(model.strokeWidth > 0 ? model.strokeWidth : 4);
        int color = Color.RED;
        try {
            if (model.color != null) color = Color.parseColor(model.color);
        } catch (IllegalArgumentException ignored) {
            // unknown colour: keep red
        }
        paint.setColor(color);
        List<PointF> points = new ArrayList<>();
        for (LPShapeModel.Point p : model.points) points.add(new PointF(p.x * width + offsetWidth, p.y * height + offsetHeight));
        String id = model.id == null ? "" : model.id, number = model.number == null ? id : model.number;
        if (model.append) {
            AppendShape shape = new AppendShape(id, number);
            shape.setPaint(paint);
            shape.setPoints(points);
            shape.index = model.index;
            shape.smooth = model.smooth;
            return shape;
        }
        com.baijiayun.livecore.ppt.whiteboard.shape.Shape figure = null;
        if ("rect".equals(model.type)) figure = new RectShape(paint, model.fill);
        else if ("arrow".equals(model.type)) figure = new ArrowShape(paint);
        if (figure != null) {
            figure.setSourcePoint(points.get(0));
            figure.appendPoint(points.get(points.size() - 1));
        }
        return new Shape(id, number, paint, points, figure);
    }
}
