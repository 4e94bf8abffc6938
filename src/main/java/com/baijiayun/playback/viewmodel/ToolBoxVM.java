/*
 * A toolbox model with only a destroy step.
 */
package com.baijiayun.playback.viewmodel;

public interface ToolBoxVM {
    void destroy();
}
