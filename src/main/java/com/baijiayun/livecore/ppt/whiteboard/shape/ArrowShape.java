/*
 * Draws a straight arrow from the inherited source point to a tip given by appendPoint.
 * appendPoint stores the tip and calls measureArrow, which uses rotateVec to place two wing points
 * a fixed length and angle back from the tip. onDraw maps the source, tip, wings and wing midpoint
 * through the matrix, draws the shaft and the head, and caches the mapped coordinates.
 * isInBoundary and getBoundary read only that cache, so before the first draw they return false
 * and null. getPoints returns the unmapped points recorded by the last draw.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArrowShape extends Shape {
    /**
     * Base head length and half-width in pixels; the constructor adds the stroke width to each
     * before deriving arrow_degree and arrow_len.
     */
    private static final double ARROW_HEAD_LENGTH = 20;
    private static final double ARROW_HEAD_WIDTH = 8;
    /**
     * Arrow tip in the same untransformed coordinates as mSourcePoint; it stays at 0,0 until
     * appendPoint, copyShape or the setters change it.
     */
    private float ex = 0, ey = 0;
    /**
     * Head corner points, truncated to whole numbers by measureArrow and left unchanged until it
     * runs again.
     */
    private float wing1X, wing1Y, wing2X, wing2Y;
    /**
     * 箭头角度
     */
    private double arrow_degree;
    /**
     * 箭头长度
     */
    private double arrow_len;
    /**
     * Rebuilt by each completed onDraw in the order source, tip, wing1, tip, wing2, so the head
     * outline can be traced from the last three.
     */
    private ArrayList<PointF> sendPoints = new ArrayList<>();
    /**
     * Mapped x and y values of the five points from the last draw; the boundary methods sort both
     * lists in place, so the pairing by index is lost after the first query.
     */
    private List<Float> pointX, pointY;

    public ArrowShape(Paint paint) {
        super(paint);

        // Head half-angle and side length are fixed from the stroke width read here, so changing
        // the paint later does not update them. With stroke 4: atan(12 / 24) ≈ 0.464 rad (about
        // 26.6°) and sqrt(12*12 + 24*24) = sqrt(720) ≈ 26.8.
        arrow_degree = Math.atan((ARROW_HEAD_WIDTH + paint.getStrokeWidth()) / (ARROW_HEAD_LENGTH + paint.getStrokeWidth()));
        arrow_len = Math.sqrt(((ARROW_HEAD_WIDTH + paint.getStrokeWidth()) * (ARROW_HEAD_WIDTH + paint.getStrokeWidth())) + (ARROW_HEAD_LENGTH + paint.getStrokeWidth()) * (ARROW_HEAD_LENGTH + paint.getStrokeWidth()));
        pointX = new ArrayList<>();
        pointY = new ArrayList<>();
    }

    @Override
    public void appendPoint(PointF point) {
        this.ex = point.x;
        this.ey = point.y;

        measureArrow();
    }

    @Override
    public ArrayList<PointF> getPoints() {
        return sendPoints;
    }

    @Override
    public void copyShape(Shape shape) {
        // Copies only the tip; the wing points keep their old values until measureArrow is called.
        ArrowShape arrow = (ArrowShape) shape;
        ex = arrow.getEx();
        ey = arrow.getEy();
    }

    /**
     * Rotates the source-to-tip vector by plus and minus arrow_degree, rescales each to arrow_len
     * and steps back from the tip by it. With source (0,0), tip (100,0), angle about 0.464 and
     * length about 26.8, the rescaled vectors are (24,12) and (24,-12), giving wings (76,-12) and
     * (76,12).
     */
    public void measureArrow() {
        double[] arrow1 = rotateVec(ex - mSourcePoint.x, ey - mSourcePoint.y, arrow_degree, true, arrow_len);
        double[] arrow2 = rotateVec(ex - mSourcePoint.x, ey - mSourcePoint.y, -arrow_degree, true, arrow_len);

        double ex_copy = ex;
        double ey_copy = ey;

        ex_copy -= arrow1[0];
        ey_copy -= arrow1[1];
        double ex_copy2 = ex;
        double ey_copy2 = ey;

        ex_copy2 -= arrow2[0];
        ey_copy2 -= arrow2[1];

        wing1X = new Double(ex_copy).intValue();
        wing1Y = new Double(ey_copy).intValue();
        wing2X = new Double(ex_copy2).intValue();
        wing2Y = new Double(ey_copy2).intValue();
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix) {
        onDraw(canvas, matrix, null);
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix, ShapeRegionInfo regionInfo) {


        // When the tip equals the source, nothing is drawn, and the cached
        // bounds and sent points from the previous draw stay as they were.
        if (ex == mSourcePoint.x && ey == mSourcePoint.y) {
            return;
        }

        float[] floats = new float[10];
        floats[0] = mSourcePoint.x;
        floats[1] = mSourcePoint.y;
        floats[2] = ex;
        floats[3] = ey;
        floats[4] = wing1X;
        floats[5] = wing1Y;
        floats[6] = wing2X;
        floats[7] = wing2Y;
        // Midpoint of the two wings, the base of the head; the shaft ends here so it does not run
        // on into the tip.
        floats[8] = (wing1X + wing2X) / 2;
        floats[9] = (wing1Y + wing2Y) / 2;

        // All five points are mapped together; only the drawing and pointX/pointY use the mapped
        // values, while sendPoints records model coordinates.
        matrix.mapPoints(floats);

        pointX.clear();
        pointY.clear();
        sendPoints.clear();
        for (int i = 0; i < floats.length; i += 2) {
            pointX.add(floats[i]);
            pointY.add(floats[i + 1]);
        }

        canvas.drawLine(floats[0], floats[1], floats[8], floats[9], mPaint);
        sendPoints.add(new PointF(mSourcePoint.x, mSourcePoint.y));
        sendPoints.add(new PointF(ex, ey));

        // Closed triangle through the tip and both wings; whether it is filled depends on the
        // paint's style.
        Path arrowPath = new Path();
        arrowPath.moveTo(floats[2], floats[3]);
        arrowPath.lineTo(floats[4], floats[5]);
        arrowPath.lineTo(floats[6], floats[7]);
        arrowPath.close();
        canvas.drawPath(arrowPath, mPaint);
        sendPoints.add(new PointF(wing1X, wing1Y));
        sendPoints.add(new PointF(ex, ey));

        sendPoints.add(new PointF(wing2X, wing2Y));


    }

    @Override
    public boolean isTouchShape(float x, float y) {
        return false;
    }

    @Override
    public boolean isInBoundary(float x, float y) {
        if (this.pointY.isEmpty() || this.pointX.isEmpty()) {
            return false;
        }

        boolean res = false;
        // Sorting puts each minimum at index 0 and each maximum at the end, giving the
        // axis-aligned box of the mapped points.
        Collections.sort(this.pointX);
        Collections.sort(this.pointY);

        if (this.pointX.get(0) <= x && this.pointY.get(0) <= y && this.pointX.get(this.pointX.size() - 1) >= x && this.pointY.get(this.pointY.size() - 1) >= y) {
            res = true;
        }

        return res;
    }

    @Override
    public RectF getBoundary() {
        if (this.pointX.isEmpty() || this.pointY.isEmpty()) return null;
        Collections.sort(this.pointX);
        Collections.sort(this.pointY);

        RectF rectF = new RectF();
        // Edges are truncated to whole pixels and then widened by one pixel on each side.
        rectF.left = this.pointX.get(0).intValue() - 1;
        rectF.top = this.pointY.get(0).intValue() - 1;
        rectF.right = this.pointX.get(this.pointX.size() - 1).intValue() + 1;
        rectF.bottom = this.pointY.get(this.pointY.size() - 1).intValue() + 1;

        return rectF;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void moveShapeBy(float dx, float dy) {

    }

    @Override
    public void scaleShapeBy(int handle, float dx, float dy, RectF rect) {

    }

    /**
     * 求矢量的旋转后向量
     *
     * @param vectorx      vector.x
     * @param vectory      vector.y
     * @param arc          弧度
     * @param isNormalized 是否需要调整大小
     * @param newSize      如果需要调整，新大小，一般为原向量的某个倍数
     * @return 旋转并调整大小后的向量；不调整大小时为零向量
     */
    public double[] rotateVec(float vectorx, float vectory, double arc, boolean isNormalized, double newSize) {
        double[] vec = new double[2];
        double dx;
        double dy;
        dx = vectorx * Math.cos(arc) - vectory * Math.sin(arc);
        dy = vectorx * Math.sin(arc) + vectory * Math.cos(arc);
        if (isNormalized) {
            // Rotation keeps the input length, so dividing by it and multiplying by newSize yields
            // a vector of exactly length newSize.
            double size = Math.sqrt(dx * dx + dy * dy);
            vec[0] = dx / size * newSize;
            vec[1] = dy / size * newSize;
        }
        return vec;
    }

    public float getEx() {
        return ex;
    }

    /**
     * Takes an int and does not recompute the wings; measureArrow has to run before the head
     * matches the new tip.
     */
    public void setEx(int ex) {
        this.ex = ex;
    }

    public float getEy() {
        return ey;
    }

    public void setEy(int ey) {
        this.ey = ey;
    }

    @Override
    public boolean isBoundaryOverlap(RectF region) {
        return false;
    }
}
