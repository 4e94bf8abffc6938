/*
 * Hears a local stream start playing, finish a camera switch, or fail.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import com.baijiayun.bjyrtcsdk.Common.Errors;

public interface LocalStreamObserver {
    void played();

    void afterSwitch(boolean isFrontCamera);

    void error(Errors error);
}
