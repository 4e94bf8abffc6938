/*
 * Places a bitmap on the whiteboard as a rectangle whose top-left corner is the inherited source
 * point and whose drawn size is the base width and height times ratio, rounded into drawWidth and
 * drawHeight. isInBoundary, getBoundary and isBoundaryOverlap all use that drawn rectangle, while
 * getPoints reports corners from the unscaled width and height. scaleShapeBy multiplies the base
 * size, moves the source point relative to an anchor opposite the dragged handle, then derives the
 * drawn size again. moveShapeBy only shifts the source point, and onDraw draws nothing until
 * setBitmap has supplied a bitmap.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class BitmapShape extends Shape {
    /**
     * Unscaled size; scaleShapeBy multiplies it, and getPoints and isValid read it.
     */
    private float height, width;
    /**
     * Factor from base size to drawn size; setRatio alone leaves drawWidth and drawHeight
     * unchanged, while scale updates them.
     */
    private float ratio = 1;
    private Bitmap bitmap;
    private String url;
    // when zoom image , the width or height will be scaled at draw time
    private int drawWidth = -1, drawHeight = -1;

    public BitmapShape(Paint paint) {
        super(paint);
    }

    @Override
    public boolean isInBoundary(float x, float y) {
        // Taking min and max keeps the box correct even if a drawn size is negative.
        float left = Math.min(mSourcePoint.x, mSourcePoint.x + drawWidth);
        float right = Math.max(mSourcePoint.x, mSourcePoint.x + drawWidth);
        float top = Math.min(mSourcePoint.y, mSourcePoint.y + drawHeight);
        float bottom = Math.max(mSourcePoint.y, mSourcePoint.y + drawHeight);
        return left <= x && right >= x && top <= y && bottom >= y;
    }

    @Override
    public RectF getBoundary() {
        RectF rectF = new RectF();
        rectF.left = Math.min(mSourcePoint.x, mSourcePoint.x + drawWidth);
        rectF.bottom = Math.max(mSourcePoint.y, mSourcePoint.y + drawHeight);
        rectF.right = Math.max(mSourcePoint.x, mSourcePoint.x + drawWidth);
        rectF.top = Math.min(mSourcePoint.y, mSourcePoint.y + drawHeight);
        return rectF;
    }

    @Override
    public void moveShapeBy(float dx, float dy) {
        mSourcePoint.x = mSourcePoint.x + dx;
        mSourcePoint.y = mSourcePoint.y + dy;
    }

    /**
     * @param handleNumber resize handle
     * @param dx           horizontal scale factor
     * @param dy           vertical scale factor
     * @param rect         resize rect
     */
    @Override
    public void scaleShapeBy(int handleNumber, float dx, float dy, RectF rect) {
        // With no rect supplied, scaling is relative to the current drawn rectangle.
        if (rect == null) rect = getBoundary();
        RectF boundayRect = rect;
        float right = boundayRect.right;
        float left = boundayRect.left;
        float top = boundayRect.top;
        float bottom = boundayRect.bottom;
        switch (handleNumber) {
            case 0: // left-top handle, anchored at right-bottom
                // A negative factor means the drag crossed the anchor. The factor is made positive
                // and the anchor jumps to the opposite edge of rect. With rect 0..100, source x 0,
                // width 100, ratio 1 and dx -0.5: right becomes 0, x = (0-100)*0.5 + 0 = -50, and
                // the width halves, so the image spans -50..0.
                if (dx < 0 && dy < 0) {
                    dx = -dx;
                    dy = -dy;
                    right -= rect.width();
                    bottom -= boundayRect.height();
                } else if (dx < 0) {
                    dx = -dx;
                    right -= rect.width();
                } else if (dy < 0) {
                    dy = -dy;
                    bottom -= rect.height();
                }
                // The source point's offset from the anchor is scaled: with rect 0..100, x 0 and
                // dx 0.5, x = (0-100)*0.5 + 100 = 50, so the image spans 50..100 against the fixed
                // right edge.
                mSourcePoint.x = ((mSourcePoint.x - rect.right) * dx + right);
                mSourcePoint.y = ((mSourcePoint.y - rect.bottom) * dy + bottom);
                this.width *= dx;
                this.height *= dy;
                break;
            case 4: // right-bottom handle, anchored at left-top
                if (dx < 0 && dy < 0) {
                    dx = -dx;
                    dy = -dy;
                    left += rect.width();
                    top += rect.height();
                } else if (dx < 0) {
                    dx = -dx;
                    left += rect.width();
                } else if (dy < 0) {
                    dy = -dy;
                    top += rect.height();
                }
                mSourcePoint.x = ((mSourcePoint.x - rect.left) * dx + left);
                mSourcePoint.y = ((mSourcePoint.y - rect.top) * dy + top);
                this.width *= dx;
                this.height *= dy;
                break;
            case 6: // right-top handle, anchored at left-bottom
                if (dx < 0 && dy < 0) {
                    dx = -dx;
                    dy = -dy;
                    left += rect.width();
                    bottom -= rect.height();
                } else if (dx < 0) {
                    dx = -dx;
                    left += rect.width();
                } else if (dy < 0) {
                    dy = -dy;
                    bottom -= rect.height();
                }
                mSourcePoint.x = ((mSourcePoint.x - rect.left) * dx + left);
                mSourcePoint.y = ((mSourcePoint.y - rect.bottom) * dy + bottom);
                this.width *= dx;
                this.height *= dy;
                break;
            case 2: // left-bottom handle, anchored at right-top
                if (dx < 0 && dy < 0) {
                    dx = -dx;
                    dy = -dy;
                    right -= rect.width();
                    top += rect.height();
                } else if (dx < 0) {
                    dx = -dx;
                    right -= rect.width();
                } else if (dy < 0) {
                    dy = -dy;
                    top += rect.height();
                }
                mSourcePoint.x = ((mSourcePoint.x - rect.right) * dx + right);
                mSourcePoint.y = (Math.abs(mSourcePoint.y - rect.top) * dy + top);
                this.width *= dx;
                this.height *= dy;
                break;
            case 1: // left handle
                if (dx < 0) {
                    dx = -dx;
                    right -= rect.width();
                }
                mSourcePoint.x = ((mSourcePoint.x - rect.right) * dx + right);
                this.width *= dx;
                break;
            case 5: // right handle
                if (dx < 0) {
                    dx = -dx;
                    left += rect.width();
                }
                this.width *= dx;
                mSourcePoint.x = (Math.abs(mSourcePoint.x - rect.left) * dx + left);
                break;
            case 3: // bottom handle
                if (dy < 0) {
                    dy = -dy;
                    top += rect.height();
                }
                this.height *= dy;
                mSourcePoint.y = (Math.abs(mSourcePoint.y - rect.top) * dy + top);
                break;
            case 7: // top handle
                if (dy < 0) {
                    dy = -dy;
                    bottom -= rect.height();
                }
                mSourcePoint.y = ((mSourcePoint.y - rect.bottom) * dy + bottom);
                this.height *= dy;
                break;
            default:
                break;
        }
        // This runs for every handle number, unknown ones included, so afterwards the drawn size
        // always equals the new width and height times ratio.
        this.drawWidth = Math.round(this.width * ratio);
        this.drawHeight = Math.round(this.height * ratio);

    }

    @Override
    public boolean isBoundaryOverlap(RectF region) {
        float left = Math.min(mSourcePoint.x, mSourcePoint.x + drawWidth);
        float right = Math.max(mSourcePoint.x, mSourcePoint.x + drawWidth);
        float top = Math.min(mSourcePoint.y, mSourcePoint.y + drawHeight);
        float bottom = Math.max(mSourcePoint.y, mSourcePoint.y + drawHeight);
        // Overlap test on both axes; rectangles that only touch at an edge count as overlapping.
        return !(region.right < left || region.bottom < top || right < region.left || bottom < region.top);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getUrl() {
        return url;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
        // Only the first call sets drawHeight, using the ratio in effect at that moment. Later
        // calls change the base height but keep the drawn height until scale or scaleShapeBy
        // recomputes it.
        if (drawHeight < 0) {
            drawHeight = Math.round(height * ratio);
        }
    }

    public void setWidth(float width) {
        this.width = width;
        // The same first-call rule as setHeight applies to drawWidth.
        if (drawWidth < 0) {
            drawWidth = Math.round(width * ratio);
        }
    }

    /**
     * For example, width 200 and ratio 1.5 give drawWidth 300; the ratio is stored for later
     * scaleShapeBy calls.
     */
    public void scale(float ratio) {
        drawWidth = Math.round(this.width * ratio);
        drawHeight = Math.round(this.height * ratio);
        setRatio(ratio);
    }

    @Override
    public boolean isValid() {
        // A zero base width or height makes the shape invalid; negative sizes still pass.
        return width != 0 && height != 0;
    }

    @Override
    public void onDraw(Canvas canvas, Matrix m) {
        onDraw(canvas, m, null);
    }

    @Override
    public void onDraw(Canvas canvas, Matrix m, ShapeRegionInfo regionInfo) {
        if (bitmap == null) return;
        // Draws the whole bitmap stretched into the drawn rectangle with no paint; the matrix
        // argument is not used here.
        canvas.drawBitmap(bitmap, null, new RectF(mSourcePoint.x, mSourcePoint.y, mSourcePoint.x + drawWidth, mSourcePoint.y + drawHeight), null);
    }

    @Override
    public void appendPoint(PointF point) {

    }

    @Override
    public boolean isTouchShape(float x, float y) {
        // Returns true for any point; location checks happen in isInBoundary.
        return true;
    }

    @Override
    public ArrayList<PointF> getPoints() {
        // Corners use the base width and height, not the drawn size, in the order top-left,
        // top-right, bottom-right, bottom-left. The first entry is mSourcePoint itself, so
        // changing that object moves the shape.
        ArrayList<PointF> transPoints = new ArrayList<>();
        transPoints.add(mSourcePoint);
        transPoints.add(new PointF(mSourcePoint.x + width, mSourcePoint.y));
        transPoints.add(new PointF(mSourcePoint.x + width, mSourcePoint.y + height));
        transPoints.add(new PointF(mSourcePoint.x, mSourcePoint.y + height));
        return transPoints;
    }

    @Override
    public void copyShape(Shape shape) {
        // Copies ratio, url and size, but not the bitmap or the source point.
        BitmapShape copy = (BitmapShape) shape;
        ratio = copy.getRatio();
        url = copy.getUrl();
        width = copy.getWidth();
        height = copy.getHeight();

        // The cast truncates where other paths round: width 101 and ratio 1.5 give 151 here but
        // 152 from scale.
        drawWidth = (int) (width * ratio);
        drawHeight = (int) (height * ratio);

    }

}
