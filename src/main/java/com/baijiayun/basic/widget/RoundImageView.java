/*
 * Clips the image to a rounded rectangle while drawing and, when a scale is set, fixes the
 * measured height as a fraction of the measured width.
 */
package com.baijiayun.basic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.baijiayun.basic.utils.DensityUtil;

/**
 * ImageView with rounded corners whose height can follow its width (height = width * scale).
 */
public class RoundImageView extends AppCompatImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;
    private float mAdapterScale;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundRadiusDP(int dp) {
        // Converted to pixels once; 0, the default, turns clipping off.
        mRadius = DensityUtil.dp2px(dp);
        invalidate();
    }

    /** scale 0 leaves the height to the layout. */
    public void setAdapterScale(float scale) {
        mAdapterScale = scale;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width comes from the normal measure first; with width 300 and scale 0.5 the height
        // becomes 150, whatever the height spec asked for.
        if (mAdapterScale > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * mAdapterScale));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRadius > 0) {
            mPath.reset();
            mRect.set(0, 0, getWidth(), getHeight());
            mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            // The clip is set before super.onDraw so the image is cut at the corners; the
            // background, drawn before onDraw, keeps its square corners.
            canvas.clipPath(mPath);
        }
        super.onDraw(canvas);
    }
}
