/*
 * Hears each zoom change: the factor applied and the focus point it scaled around.
 */
package com.baijiayun.playback.ppt.photoview;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
