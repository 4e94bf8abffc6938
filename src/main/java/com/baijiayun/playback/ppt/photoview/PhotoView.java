/*
 * Image view whose gestures are handled by a PhotoViewAttacher made in the constructor; the
 * listener setters store straight into that attacher's fields, which its gesture callbacks read at
 * each tap.
 */
package com.baijiayun.playback.ppt.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that can be tapped and zoomed by a double tap.
 */
public class PhotoView extends AppCompatImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after super so the view exists; the attacher then sets the scale type and makes
        // itself the touch listener.
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        attacher.scaleListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        attacher.tapListener = listener;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        attacher.doubleTapListener = listener;
    }
}
