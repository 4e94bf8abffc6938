package com.baijiayun.livecore.wrapper.surface;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class SurfaceViewUtils {
    /**
     * The view itself when it is a SurfaceView, else the first SurfaceView inside it, else null.
     */
    public static SurfaceView getSurfaceView(View view) {
        if (view instanceof SurfaceView) return (SurfaceView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView child = getSurfaceView(group.getChildAt(i));
                if (child != null) return child;
            }
        }
        return null;
    }

    public static boolean isSurfaceView(View view) {
        return getSurfaceView(view) != null;
    }
}
