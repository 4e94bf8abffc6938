/*
 * Hears a confirmed single tap, with the tapped view and the tap's coordinates within it.
 */
package com.baijiayun.playback.ppt.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
