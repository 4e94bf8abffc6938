package com.baijiayun.playback.ppt.animppt;

import com.google.gson.annotations.SerializedName;

/**
 * A page (and animation step) of the animated slides, with the page's size.
 */
public class LPAnimChangeModel {
    public int page = -1;
    public int step = -1;
    public int width;
    public int height;
    @SerializedName("is_step_change")
    public boolean isStepChange;
}
