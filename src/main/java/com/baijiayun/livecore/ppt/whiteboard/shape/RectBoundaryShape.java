/*
 * Draws a selection rectangle, stored as a source point plus a signed width and height in shape
 * coordinates and mapped through a Matrix onto the canvas when drawn. Optional owner-name labels
 * are stacked above it, and eight small white handles sit on its corners and edge midpoints.
 * isInScaleRect hit-tests a touch against those handle positions in unmapped shape coordinates and
 * returns a direction code. Once a code is stored with setScaleOperatorDir, getScaleParams turns
 * each touch into x and y scale factors measured from the opposite, fixed edge. It also switches
 * the stored code when the drag crosses that edge. Width and height can be negative, so the
 * boundary, hit and overlap checks normalise them with min and max.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;

import com.baijiayun.livecore.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带缩放控制点的矩形边框
 * 参考 {@link RectShape}
 */
public class RectBoundaryShape extends Shape {
    /**
     * Direction codes 0 to 7 run counter-clockwise from the top-left corner. Elsewhere in the
     * class -1 means no handle. Corner names refer to the source-point corner, not to the visual
     * position, so with a negative height the "top" handles lie at the bottom.
     */
    public final static int SCALE_OPERATOR_LEFT_TOP = 0;
    public final static int SCALE_OPERATOR_LEFT_MIDDLE = 1;
    public final static int SCALE_OPERATOR_LEFT_BOTTOM = 2;
    public final static int SCALE_OPERATOR_MIDDLE_BOTTOM = 3;
    public final static int SCALE_OPERATOR_RIGHT_BOTTOM = 4;
    public final static int SCALE_OPERATOR_RIGHT_MIDDLE = 5;
    public final static int SCALE_OPERATOR_RIGHT_TOP = 6;
    public final static int SCALE_OPERATOR_MIDDLE_TOP = 7;
    /**
     * 缩放时触摸点与固定边的最小距离
     */
    public static final int miniScaleTo = 3;
    /**
     * Each handle is drawn as a 10 by 10 square centred on its point, in canvas pixels because it
     * is drawn after mapping.
     */
    private static final int SCALE_OPERATOR_RECT_HALF_WIDTH = 5;//缩放控制点的半边长
    /**
     * Widens each hit box by 20 on every side, so a handle accepts touches up to 25 units from its
     * centre on both axes, a 50 by 50 box.
     */
    private final int REDUNDANT_WIDTH = 20;//做触摸反馈更灵敏
    /**
     * 矩形宽度
     */
    private float width;
    /**
     * 矩形高度
     */
    private float height;
    /**
     * -1 means no handle is active, and getScaleParams then returns null.
     */
    private int scaleOperatorDir = -1;
    private boolean isScaleEnable = true;//是否可缩放
    private Paint scalePointPaint;
    private Paint mPaintTextBg;
    private TextPaint mPaintText;
    private float mTextHeight;
    private float mTextTopPadding;
    private float mTextBgHeight;
    private float mTextLeftPadding;
    private float mTextSpacingHeight;
    private float mTextSpacingWidth;

    /**
     * The setter stores this list by reference. The labels are drawn only when it is non-empty and
     * isShowPaintOwnerEnable is true.
     */
    private List<String> ownerList;

    private boolean isShowPaintOwnerEnable = false;

    /**
     * Forces the inherited paint to outline style and sets white filled handles, semi-transparent
     * grey label backgrounds and white 12dp text. The label metrics are computed once here because
     * onDraw reuses them for every label.
     */
    public RectBoundaryShape(Paint paint, Context context) {
        super(paint);
        mPaint.setStyle(Paint.Style.STROKE);

        scalePointPaint = new Paint();
        scalePointPaint.setColor(Color.WHITE);
        scalePointPaint.setStyle(Paint.Style.FILL);

        mPaintTextBg = new Paint();
        mPaintTextBg.setStyle(Paint.Style.FILL);
        mPaintTextBg.setColor(Color.parseColor("#889B9B9B"));
        mPaintTextBg.setAntiAlias(true);
        mPaintText = new TextPaint();
        mPaintText.setStyle(Paint.Style.STROKE);
        mPaintText.setColor(Color.WHITE);
        mPaintText.setTextSize(DisplayUtils.dip2px(context, 12f));
        mPaintText.setAntiAlias(true);

        // ascent is negative, so descent minus ascent gives the full line height. Adding 2dp of
        // padding above and below gives the label background height.
        mTextHeight = mPaintText.descent() - mPaintText.ascent();
        mTextTopPadding = DisplayUtils.dip2px(context, 2f);
        mTextBgHeight = mTextTopPadding * 2 + mTextHeight;
        mTextLeftPadding = DisplayUtils.dip2px(context, 4f);
        mTextSpacingHeight = DisplayUtils.dip2px(context, 4f);
        mTextSpacingWidth = DisplayUtils.dip2px(context, 2f);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(int h) {
        height = h;
    }

    public void setWidth(int w) {
        width = w;
    }

    public void setScaleOperatorDir(int scaleOperatorDir) {
        this.scaleOperatorDir = scaleOperatorDir;
    }

    public void setScaleEnable(boolean scaleEnable) {
        isScaleEnable = scaleEnable;
    }

    public boolean isScaleEnable() {
        return isScaleEnable;
    }

    public int getScaleOperatorDir() {
        return scaleOperatorDir;
    }

    public void setOwnerList(List<String> ownerList) {
        this.ownerList = ownerList;
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix) {
        // Delegates with null region info. The three-argument version never reads regionInfo.
        onDraw(canvas, matrix, null);
    }


    @Override
    public void onDraw(Canvas canvas, Matrix matrix, ShapeRegionInfo regionInfo) {
        // Maps the source corner and the opposite corner onto the canvas. Since width or height
        // may be negative, min and max then recover the canvas left, top, right and bottom.
        float[] points = new float[4];
        //缩放到当前画笔坐标的实际缩放倍数
        points[0] = mSourcePoint.x;
        points[1] = mSourcePoint.y;
        points[2] = mSourcePoint.x + width;
        points[3] = mSourcePoint.y + height;
        matrix.mapPoints(points);

        float left = Math.min(points[0], points[2]);
        float right = Math.max(points[0], points[2]);
        float top = Math.min(points[1], points[3]);
        float bottom = Math.max(points[1], points[3]);

        // These locals shadow the fields. They are the non-negative canvas sizes and are used only
        // to place the midpoint handles.
        float width = right - left;
        float height = bottom - top;
        canvas.drawRect(left, top, right, bottom, mPaint);
        // Labels are laid out left to right from the rectangle's left edge, in rows stacked upward
        // above its top.
        if (ownerList != null && ownerList.size() > 0 && isShowPaintOwnerEnable) {
            float addWidth = 0;
            int row = 1;
            for (int i = 0; i < ownerList.size(); i++) {
                float textWidth = mPaintText.measureText(ownerList.get(i));
                // Label width is the measured text width plus 4dp padding on each side.
                textWidth = textWidth + mTextLeftPadding * 2;
                // Row 1 sits one label height plus 4dp spacing above the top, and each later row
                // is one more step higher. For example, with a label height of 40 and spacing of
                // 8, row 1 starts at top - 48 and row 2 at top - 96.
                float rowTop = top - row * (mTextSpacingHeight + mTextBgHeight);
                RectF rectTextBg = new RectF(left + addWidth, rowTop, left + addWidth + textWidth, mTextBgHeight + rowTop);
                // The corner radius reuses the 4dp vertical spacing value.
                canvas.drawRoundRect(rectTextBg, mTextSpacingHeight, mTextSpacingHeight, mPaintTextBg);
                // The baseline is the label bottom minus the 2dp top padding and the 4dp spacing,
                // not a value taken from font descent.
                canvas.drawText(ownerList.get(i), left + addWidth + mTextLeftPadding, (mTextBgHeight + rowTop) - mTextTopPadding - mTextSpacingHeight, mPaintText);
                // Advances past this label plus a 2dp gap.
                addWidth = addWidth + textWidth + mTextSpacingWidth;
                //一行累计宽度超过480后换到上一行
                if (addWidth >= 480) {
                    row++;
                    addWidth = 0;
                }
            }
        }

        // With scaling disabled, only the border and the labels appear.
        if (!isScaleEnable)
            return;
        // Draws the four corner handles, then the top, left, right and bottom midpoint handles.
        // Math.abs has no effect because the local sizes are already non-negative.
        canvas.drawRect(left - SCALE_OPERATOR_RECT_HALF_WIDTH, top - SCALE_OPERATOR_RECT_HALF_WIDTH, left + SCALE_OPERATOR_RECT_HALF_WIDTH, top + SCALE_OPERATOR_RECT_HALF_WIDTH, scalePointPaint);
        canvas.drawRect(right - SCALE_OPERATOR_RECT_HALF_WIDTH, top - SCALE_OPERATOR_RECT_HALF_WIDTH, right + SCALE_OPERATOR_RECT_HALF_WIDTH, top + SCALE_OPERATOR_RECT_HALF_WIDTH, scalePointPaint);
        canvas.drawRect(right - SCALE_OPERATOR_RECT_HALF_WIDTH, bottom - SCALE_OPERATOR_RECT_HALF_WIDTH, right + SCALE_OPERATOR_RECT_HALF_WIDTH, bottom + SCALE_OPERATOR_RECT_HALF_WIDTH, scalePointPaint);
        canvas.drawRect(left - SCALE_OPERATOR_RECT_HALF_WIDTH, bottom - SCALE_OPERATOR_RECT_HALF_WIDTH, left + SCALE_OPERATOR_RECT_HALF_WIDTH, bottom + SCALE_OPERATOR_RECT_HALF_WIDTH, scalePointPaint);
        canvas.drawRect(left - SCALE_OPERATOR_RECT_HALF_WIDTH + Math.abs(width / 2), top - SCALE_OPERATOR_RECT_HALF_WIDTH, left + SCALE_OPERATOR_RECT_HALF_WIDTH + Math.abs(width / 2), top + SCALE_OPERATOR_RECT_HALF_WIDTH, scalePointPaint);
        canvas.drawRect(left - SCALE_OPERATOR_RECT_HALF_WIDTH, top - SCALE_OPERATOR_RECT_HALF_WIDTH + Math.abs(height / 2), left + SCALE_OPERATOR_RECT_HALF_WIDTH, top + SCALE_OPERATOR_RECT_HALF_WIDTH + Math.abs(height / 2), scalePointPaint);
        canvas.drawRect(right - SCALE_OPERATOR_RECT_HALF_WIDTH, top - SCALE_OPERATOR_RECT_HALF_WIDTH + Math.abs(height / 2), right + SCALE_OPERATOR_RECT_HALF_WIDTH, top + Math.abs(height / 2) + SCALE_OPERATOR_RECT_HALF_WIDTH, scalePointPaint);
        canvas.drawRect(left - SCALE_OPERATOR_RECT_HALF_WIDTH + Math.abs(width / 2), bottom - SCALE_OPERATOR_RECT_HALF_WIDTH, left + Math.abs(width / 2) + SCALE_OPERATOR_RECT_HALF_WIDTH, bottom + SCALE_OPERATOR_RECT_HALF_WIDTH, scalePointPaint);
    }

    /**
     * 计算发生触摸位置
     */
    public int isInScaleRect(float x, float y) {
        // Uses the signed width and height fields in unmapped shape coordinates, so x and y must
        // be in the same space as mSourcePoint. The branches are tested in a fixed order, and the
        // first match wins when small rectangles make boxes overlap. With width 30, the top-left
        // box spans x from sx-25 to sx+25 and the top-middle box from sx-10 to sx+40, so a touch
        // at sx+5 returns LEFT_TOP.
        if (x >= mSourcePoint.x - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH && x <= mSourcePoint.x + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH && y >= mSourcePoint.y - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH && y <= mSourcePoint.y + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH) {
            return SCALE_OPERATOR_LEFT_TOP;
        } else if (x >= mSourcePoint.x + width / 2 - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH && x <= mSourcePoint.x + width / 2 + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH && y >= mSourcePoint.y - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH && y <= mSourcePoint.y + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH) {
            return SCALE_OPERATOR_MIDDLE_TOP;
        } else if (x >= mSourcePoint.x + width - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH && x <= mSourcePoint.x + width + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH && y >= mSourcePoint.y - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH && y <= mSourcePoint.y + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH) {
            return SCALE_OPERATOR_RIGHT_TOP;
        } else if (x >= mSourcePoint.x - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH && x <= mSourcePoint.x + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH && y >= mSourcePoint.y + height / 2 - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH && y <= mSourcePoint.y + height / 2 + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH) {
            return SCALE_OPERATOR_LEFT_MIDDLE;
        } else if (x >= mSourcePoint.x + width - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH && x <= mSourcePoint.x + width + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH && y >= mSourcePoint.y + height / 2 - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH && y <= mSourcePoint.y + height / 2 + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH) {
            return SCALE_OPERATOR_RIGHT_MIDDLE;
        } else if (x >= mSourcePoint.x - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH && x <= mSourcePoint.x + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH && y >= mSourcePoint.y + height - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH && y <= mSourcePoint.y + height + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH) {
            return SCALE_OPERATOR_LEFT_BOTTOM;
        } else if (x >= mSourcePoint.x + width / 2 - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH && x <= mSourcePoint.x + width / 2 + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH && y >= mSourcePoint.y + height - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH && y <= mSourcePoint.y + height + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH) {
            return SCALE_OPERATOR_MIDDLE_BOTTOM;
        } else if (x >= mSourcePoint.x + width - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH && x <= mSourcePoint.x + width + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH && y >= mSourcePoint.y + height - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH && y <= mSourcePoint.y + height + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH) {
            return SCALE_OPERATOR_RIGHT_BOTTOM;
        } else {
            // The touch lies outside every handle box.
            return -1;
        }
    }

    /**
     * 计算缩放比例
     * scaleOperatorDir 小于0时不做缩放，返回 null
     */
    public float[] getScaleParams(float x, float y) {
        // Returns {scaleX, scaleY} relative to the current width and height. It never changes the
        // size itself, only scaleOperatorDir. Callers must handle null. If width or height is 0,
        // float division yields infinity or NaN instead of throwing.
        if (scaleOperatorDir < 0)
            return null;
        float scaleX, scaleY;
        switch (scaleOperatorDir) {
            case SCALE_OPERATOR_LEFT_TOP:
                //不能超过最小缩放比例
                if (Math.abs(x - (mSourcePoint.x + width)) < miniScaleTo || Math.abs(y - (mSourcePoint.y + height)) < miniScaleTo)
                    return null;
                // The fixed corner is the one opposite the source point. With source (0,0), width
                // 100 and height 50, a touch at (20,10) gives 80/100 = 0.8 and 40/50 = 0.8. A
                // touch at (120,10) gives scaleX -0.2.
                scaleX = (mSourcePoint.x + width - x) / width;
                scaleY = (mSourcePoint.y + height - y) / height;
                // A negative factor means the handle was dragged past the fixed edge. The stored
                // code moves to the handle now on that side, so later calls in the same drag use
                // that handle's formula.
                if (scaleX < 0 && scaleY < 0)
                    scaleOperatorDir = SCALE_OPERATOR_RIGHT_BOTTOM;
                else if (scaleX < 0)
                    scaleOperatorDir = SCALE_OPERATOR_RIGHT_TOP;
                else if (scaleY < 0)
                    scaleOperatorDir = SCALE_OPERATOR_LEFT_BOTTOM;
                break;
            // The fixed edge is the source y, and the width stays unchanged. With source y 0 and
            // height 50, a touch at y 75 gives 1.5, and a touch at y -25 gives -0.5 and switches
            // to MIDDLE_TOP.
            case SCALE_OPERATOR_MIDDLE_BOTTOM:
                //垂直方向拉伸
                if (Math.abs(y - mSourcePoint.y) < miniScaleTo)
                    return null;
                scaleX = 1;
                scaleY = (y - mSourcePoint.y) / height;
                if (y - mSourcePoint.y < 0)
                    scaleOperatorDir = SCALE_OPERATOR_MIDDLE_TOP;
                else
                    scaleOperatorDir = SCALE_OPERATOR_MIDDLE_BOTTOM;
                break;
            // The fixed corner is the source point itself.
            case SCALE_OPERATOR_RIGHT_BOTTOM:
                if (Math.abs(x - mSourcePoint.x) < miniScaleTo || Math.abs(y - mSourcePoint.y) < miniScaleTo)
                    return null;
                scaleX = (x - mSourcePoint.x) / width;
                scaleY = (y - mSourcePoint.y) / height;
                if (scaleX < 0 && scaleY < 0)
                    scaleOperatorDir = SCALE_OPERATOR_LEFT_TOP;
                else if (scaleX < 0)
                    scaleOperatorDir = SCALE_OPERATOR_LEFT_BOTTOM;
                else if (scaleY < 0)
                    scaleOperatorDir = SCALE_OPERATOR_RIGHT_TOP;
                break;
            // Horizontal stretch from the fixed source x. This branch rejects a distance of
            // exactly 3 as well.
            case SCALE_OPERATOR_RIGHT_MIDDLE:
                if (Math.abs(x - mSourcePoint.x) <= miniScaleTo)
                    return null;
                scaleX = (x - mSourcePoint.x) / width;
                scaleY = 1;
                if (x - mSourcePoint.x > 0)
                    scaleOperatorDir = SCALE_OPERATOR_RIGHT_MIDDLE;
                else
                    scaleOperatorDir = SCALE_OPERATOR_LEFT_MIDDLE;
                break;
            // The fixed edge is source x + width. Dragging past it switches the code to
            // RIGHT_MIDDLE.
            case SCALE_OPERATOR_LEFT_MIDDLE:
                if (Math.abs((mSourcePoint.x + width - x)) < miniScaleTo)
                    return null;
                scaleX = (mSourcePoint.x + width - x) / width;
                scaleY = 1;
                if (mSourcePoint.x + width - x > 0)
                    scaleOperatorDir = SCALE_OPERATOR_LEFT_MIDDLE;
                else
                    scaleOperatorDir = SCALE_OPERATOR_RIGHT_MIDDLE;
                break;
            // The fixed corner pairs the right edge with the source y.
            case SCALE_OPERATOR_LEFT_BOTTOM:
                if (Math.abs(x - (mSourcePoint.x + width)) < miniScaleTo || Math.abs(y - mSourcePoint.y) < miniScaleTo)
                    return null;
                scaleX = (mSourcePoint.x + width - x) / width;
                scaleY = (y - mSourcePoint.y) / height;
                if (scaleX < 0 && scaleY < 0)
                    scaleOperatorDir = SCALE_OPERATOR_RIGHT_TOP;
                else if (scaleX < 0)
                    scaleOperatorDir = SCALE_OPERATOR_RIGHT_BOTTOM;
                else if (scaleY < 0)
                    scaleOperatorDir = SCALE_OPERATOR_LEFT_TOP;
                break;
            // The fixed corner pairs the source x with the bottom edge.
            case SCALE_OPERATOR_RIGHT_TOP:
                if (Math.abs(x - mSourcePoint.x) < miniScaleTo || Math.abs(y - (mSourcePoint.y + height)) < miniScaleTo)
                    return null;
                scaleX = (x - mSourcePoint.x) / width;
                scaleY = (mSourcePoint.y + height - y) / height;
                if (scaleX < 0 && scaleY < 0)
                    scaleOperatorDir = SCALE_OPERATOR_LEFT_BOTTOM;
                else if (scaleX < 0)
                    scaleOperatorDir = SCALE_OPERATOR_LEFT_TOP;
                else if (scaleY < 0)
                    scaleOperatorDir = SCALE_OPERATOR_RIGHT_BOTTOM;
                break;
            // The fixed edge is source y + height. With height 50, a touch at source y + 10 gives
            // 40/50 = 0.8.
            case SCALE_OPERATOR_MIDDLE_TOP:
                //垂直方向拉伸
                if (Math.abs(mSourcePoint.y + height - y) < miniScaleTo)
                    return null;
                scaleX = 1;
                scaleY = (mSourcePoint.y + height - y) / height;
                if (mSourcePoint.y + height - y > 0)
                    scaleOperatorDir = SCALE_OPERATOR_MIDDLE_TOP;
                else
                    scaleOperatorDir = SCALE_OPERATOR_MIDDLE_BOTTOM;
                break;
            // Any other code yields an identity scale.
            default:
                scaleX = 1;
                scaleY = 1;
                break;
        }

        return new float[]{scaleX, scaleY};
    }


    @Override
    public void scaleShapeBy(int scaleOperatoDir, float scaleParamX, float scaleParamY, RectF minLimitRegion) {
    }

    @Override
    public boolean isInBoundary(float x, float y) {
        // Normalises the possibly negative size. All four edges are inclusive.
        float left = Math.min(mSourcePoint.x, mSourcePoint.x + width);
        float right = Math.max(mSourcePoint.x, mSourcePoint.x + width);
        float top = Math.min(mSourcePoint.y, mSourcePoint.y + height);
        float bottom = Math.max(mSourcePoint.y, mSourcePoint.y + height);
        return (left <= x && right >= x && top <= y && bottom >= y);
    }

    @Override
    public RectF getBoundary() {
        RectF retRect = new RectF();
        // The result always has left ≤ right and top ≤ bottom, whatever the sign of the width or
        // height.
        retRect.left = Math.min(mSourcePoint.x, mSourcePoint.x + width);
        retRect.bottom = Math.max(mSourcePoint.y, mSourcePoint.y + height);
        retRect.right = Math.max(mSourcePoint.x, mSourcePoint.x + width);
        retRect.top = Math.min(mSourcePoint.y, mSourcePoint.y + height);
        return retRect;
    }

    @Override
    public void moveShapeBy(float offsetX, float offsetY) {
        // Moves only the source point, so the width and height carry over unchanged.
        mSourcePoint.x += offsetX;
        mSourcePoint.y += offsetY;
    }

    /**
     * A null rect is ignored. RectF width() and height() are right - left and bottom - top, so a
     * sorted rect leaves the size positive. The source point is modified in place.
     */
    public void setBoundaryRect(RectF boundaryRect) {
        if (boundaryRect == null)
            return;
        mSourcePoint.x = boundaryRect.left;
        mSourcePoint.y = boundaryRect.top;
        width = boundaryRect.width();
        height = boundaryRect.height();
    }

    @Override
    public boolean isBoundaryOverlap(RectF overlapRect) {
        float left = Math.min(mSourcePoint.x, mSourcePoint.x + width);
        float right = Math.max(mSourcePoint.x, mSourcePoint.x + width);
        float top = Math.min(mSourcePoint.y, mSourcePoint.y + height);
        float bottom = Math.max(mSourcePoint.y, mSourcePoint.y + height);

        // Edges that only touch count as overlapping. For example, a shape right of 100 and a
        // region left of 100 return true. The region is assumed to be sorted.
        return !(overlapRect.right < left || overlapRect.bottom < top || right < overlapRect.left || bottom < overlapRect.top);
    }

    @Override
    public boolean isValid() {
        // A tap with no drag leaves width or height at 0 and so is invalid.
        return width != 0 && height != 0;
    }

    @Override
    public void appendPoint(PointF point) {
        // The latest point becomes the opposite corner, so dragging up or left makes the size
        // negative.
        width = point.x - mSourcePoint.x;
        height = point.y - mSourcePoint.y;
    }

    @Override
    public ArrayList<PointF> getPoints() {
        // Returns a closed five-point outline. The first and last entries are the mSourcePoint
        // object itself, not copies.
        ArrayList<PointF> pointArrayList = new ArrayList<>();
        pointArrayList.add(mSourcePoint);
        pointArrayList.add(new PointF(mSourcePoint.x + width, mSourcePoint.y));
        pointArrayList.add(new PointF(mSourcePoint.x + width, mSourcePoint.y + height));
        pointArrayList.add(new PointF(mSourcePoint.x, mSourcePoint.y + height));
        pointArrayList.add(mSourcePoint);
        return pointArrayList;
    }

    @Override
    public void copyShape(Shape shape) {
        // Throws ClassCastException for any other Shape type. Only the size is copied, not the
        // source point or any flags.
        RectBoundaryShape rectShape = (RectBoundaryShape) shape;
        width = rectShape.getWidth();
        height = rectShape.getHeight();
    }

    /**
     * 设置起始点和终点
     */
    public void setSelectedStartPoint(int sx, int sy) {
        // Replaces mSourcePoint with a new object, so PointF references handed out earlier by
        // getPoints no longer follow the shape.
        mSourcePoint = new PointF(sx, sy);
    }

    public void setSelectedEndPoint(int ex, int ey) {
        // Measured from the current source point, so the start point must be set first.
        width = ex - mSourcePoint.x;
        height = ey - mSourcePoint.y;
    }

    @Override
    public boolean isTouchShape(float x, float y) {
        // This shape never reports a hit through this method. The class's own hit tests are
        // isInBoundary and isInScaleRect.
        return false;
    }

    /**
     * Defaults to false, so labels appear only after this is enabled.
     */
    public void setShowPaintOwnerEnable(boolean showPaintOwnerEnable) {
        isShowPaintOwnerEnable = showPaintOwnerEnable;
    }
}
