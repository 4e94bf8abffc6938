/*
 * Sends each touch of one image view through a GestureDetector. A confirmed single tap or a double
 * tap is offered first to the double-tap listener, if any; unless it returns true, the tap goes on
 * to the tap listener and the double tap toggles the zoom, whose flag and saved scale type
 * toggleZoom and setScaleType share.
 */
package com.baijiayun.playback.ppt.photoview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch handling of a PhotoView: a tap goes to the tap listener, a double tap (when enabled)
 * zooms the picture twice as large around the tap and back.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float ZOOM = 2f;
    private final ImageView view;
    private final GestureDetector detector;
    /**
     * Scale type restored when zooming back out, kept by setScaleType.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean doubleTapScaleEnable = true, zoomed;
    OnViewTapListener tapListener;
    OnScaleChangedListener scaleListener;
    GestureDetector.OnDoubleTapListener doubleTapListener;

    PhotoViewAttacher(ImageView imageView) {
        view = imageView;
        view.setScaleType(scaleType);
        view.setOnTouchListener(this);
        detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e)) return true;
                if (tapListener != null) tapListener.onViewTap(view, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null && doubleTapListener.onDoubleTap(e)) return true;
                if (doubleTapScaleEnable) toggleZoom(e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * Zooming in copies the current image matrix and scales it 2x about the tap point, which stays
     * fixed while a point 10 pixels to its right moves to 20; MATRIX makes the view use that
     * matrix. Zooming out restores the saved scale type.
     */
    private void toggleZoom(float x, float y) {
        if (zoomed) {
            view.setScaleType(scaleType);
        } else {
            Matrix matrix = new Matrix(view.getImageMatrix());
            matrix.postScale(ZOOM, ZOOM, x, y);
            view.setScaleType(ImageView.ScaleType.MATRIX);
            view.setImageMatrix(matrix);
        }
        zoomed = !zoomed;
        // The factor is 2 after zooming in and 0.5 after zooming out.
        if (scaleListener != null) scaleListener.onScaleChange(zoomed ? ZOOM : 1 / ZOOM, x, y);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        // Any zoom is dropped without calling the scale listener.
        zoomed = false;
        view.setScaleType(scaleType);
    }

    public void setDoubleTapScaleEnable(boolean enable) {
        doubleTapScaleEnable = enable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
