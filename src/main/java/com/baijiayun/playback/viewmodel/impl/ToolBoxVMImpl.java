package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.viewmodel.ToolBoxVM;

/**
 * The room's tools (quizzes, answers); a recording replays none, so there is nothing to hold.
 */
public class ToolBoxVMImpl implements ToolBoxVM {
    public ToolBoxVMImpl(LPSDKContext context) {
    }

    @Override
    public void destroy() {
    }
}
