/*
 * Draws a rectangle stored as a source point plus a signed width and height, which appendPoint or
 * setSelectedEndPoint set during a drag. onDraw maps both corners through the matrix and draws the
 * outline with the outline paint. When built as filled, it also paints the interior with a copy of
 * that paint, in the colour captured at construction. The boundary, hit and overlap checks
 * normalise the possibly negative size with min and max.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class RectShape extends Shape {

	/**
	 * 填充类型
	 */
	private int fillStyle = 0;// 不为0则为填充颜色
	/**
	 * Recreated on every filled draw, so it is null until the first filled onDraw and getFillPaint
	 * returns null before that.
	 */
	private Paint fillPaint;// 填充类型画笔

	/**
	 * 矩形宽度
	 */
	private float width;

	/**
	 * 矩形高度
	 */
	private float height;

	public RectShape(Paint transmittedPaint) {
		super(transmittedPaint);

		mPaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * The fill colour is read from the paint once, here. Later colour changes on that paint do not
	 * alter the fill.
	 */
	public RectShape(Paint transmittedPaint, boolean isFill) {
		super(transmittedPaint);

		if (isFill) {
			fillStyle = transmittedPaint.getColor();
		}

		mPaint.setStyle(Paint.Style.STROKE);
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

	@Override
	public boolean isValid() {
		return (width != 0 && height != 0);
	}

	@Override
	public void appendPoint(PointF pt) {
		width  = pt.x - mSourcePoint.x;
		height = pt.y - mSourcePoint.y;
	}

	@Override
	public ArrayList<PointF> getPoints() {
		ArrayList<PointF> arrayPoint = new ArrayList<PointF>();
		arrayPoint.add(mSourcePoint);
		arrayPoint.add(new PointF(mSourcePoint.x + width, mSourcePoint.y));
		arrayPoint.add(new PointF(mSourcePoint.x + width, mSourcePoint.y + height));
		arrayPoint.add(new PointF(mSourcePoint.x, mSourcePoint.y + height));
		arrayPoint.add(mSourcePoint);
		return arrayPoint;
	}

	@Override
	public void copyShape(Shape shape) {
		RectShape copyRectShape = (RectShape) shape;
		width = copyRectShape.getWidth();
		height = copyRectShape.getHeight();
	}

	@Override
	public void onDraw(Canvas canvas, Matrix matrix) {
		onDraw(canvas,matrix,null);
	}

	@Override
	public void onDraw(Canvas canvas, Matrix matrix, ShapeRegionInfo regionInfo) {
		//缩放到当前画笔坐标的实际缩放倍数
		float points[] = new float[4];
		points[0] = mSourcePoint.x;
		points[1] = mSourcePoint.y;
		points[2] = mSourcePoint.x + width;
		points[3] = mSourcePoint.y + height;
		matrix.mapPoints(points);

		// fillPaint is a copy of mPaint, so a filled draw leaves mPaint's style, colour and alpha
		// as they were. The style is still set here so the border is always drawn as an outline.
		mPaint.setStyle(Paint.Style.STROKE);

		// Chooses the corner order from the signs of width and height, so drawRect receives the
		// smaller mapped coordinate first when the matrix keeps axis direction. For example, width
		// -40 and height 30 take the second branch, which passes points[2] as left.
		if (width < 0 && height < 0) {
			canvas.drawRect(points[2], points[3], points[0], points[1], mPaint);
		} else if (width < 0) {
			canvas.drawRect(points[2], points[1], points[0], points[3], mPaint);
		} else if (height < 0) {
			canvas.drawRect(points[0], points[3], points[2], points[1], mPaint);
		} else {
			canvas.drawRect(points[0], points[1], points[2], points[3], mPaint);
		}
		
		if (fillStyle != 0) {
			// The copy keeps the stroke settings. It then switches to an opaque fill in the stored
			// colour.
			fillPaint = new Paint(mPaint);
			fillPaint.setAntiAlias(true);// 反锯齿
			fillPaint.setDither(true);// 防抖动
			fillPaint.setColor(fillStyle);
			fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			fillPaint.setAlpha(255);// 设置透明度
			// The fill is inset 1 pixel on each side and truncated to int so it sits inside the
			// border. For example, corners (10.6, 20.2) and (50.3, 60.9) give a fill rect of (11,
			// 21, 49, 59).
			canvas.drawRect((int) (Math.min(points[0], points[2]) + 1), (int) (Math.min(points[1], points[3]) + 1),
					(int) (Math.max(points[0], points[2]) - 1), (int) (Math.max(points[1], points[3]) - 1), fillPaint);
		}
	}

	@Override
	public boolean isInBoundary(float x, float y) {
		float left   = Math.min(mSourcePoint.x, mSourcePoint.x + width);
		float right  = Math.max(mSourcePoint.x, mSourcePoint.x + width);
		float top    = Math.min(mSourcePoint.y, mSourcePoint.y + height);
		float bottom = Math.max(mSourcePoint.y, mSourcePoint.y + height);
		return (left <= x && right >= x && top <= y && bottom >= y);
	}

	@Override
	public RectF getBoundary() {
		RectF retRect = new RectF();
		retRect.left   = Math.min(mSourcePoint.x, mSourcePoint.x + width);
		retRect.bottom = Math.max(mSourcePoint.y, mSourcePoint.y + height);
		retRect.right  = Math.max(mSourcePoint.x, mSourcePoint.x + width);
		retRect.top    = Math.min(mSourcePoint.y, mSourcePoint.y + height);
		return retRect;
	}

	@Override
	public void moveShapeBy(float offsetX, float offsetY) {
		mSourcePoint.x += offsetX;
		mSourcePoint.y += offsetY;
	}

	@Override
	public void scaleShapeBy(int scaleOperatorDir, float scaleParamX, float scaleParamY, RectF rect) {

	}


	public void setBoundaryRect(RectF boundaryRect) {
		if (boundaryRect == null)
			return;
		mSourcePoint.x = boundaryRect.left;
		mSourcePoint.y = boundaryRect.top;
		width  = boundaryRect.width();
		height = boundaryRect.height();
	}
	
	public Paint getFillPaint() {
		return fillPaint;
	}
	
	/**
	 * 判断此形状是否与某矩形相交
	 */
	@Override
	public boolean isBoundaryOverlap(RectF regionRect) {
		float left   = Math.min(mSourcePoint.x, mSourcePoint.x + width);
		float right  = Math.max(mSourcePoint.x, mSourcePoint.x + width);
		float top    = Math.min(mSourcePoint.y, mSourcePoint.y + height);
		float bottom = Math.max(mSourcePoint.y, mSourcePoint.y + height);
		// Inclusive, so shared edges count as overlap. The region is assumed to be sorted.
		return (!(regionRect.right < left || regionRect.bottom < top
				|| right < regionRect.left || bottom < regionRect.top));
	}

	/**
	 * 设置起始点和终点
	 */
	public void setSelectedStartPoint(float sx, float sy) {
		// Updates the existing source point in place, so references returned earlier by getPoints
		// follow the change.
		mSourcePoint.x = sx;
		mSourcePoint.y = sy;
	}

	public void setSelectedEndPoint(float ex, float ey) {
		// Measured from the current source point, so setSelectedStartPoint must be called first.
		width = ex - mSourcePoint.x;
		height = ey - mSourcePoint.y;
	}

	@Override
	public boolean isTouchShape(float x, float y) {
		return false;
	}
}
