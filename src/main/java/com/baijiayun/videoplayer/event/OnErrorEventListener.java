package com.baijiayun.videoplayer.event;

import android.os.Bundle;

/**
 * Engine errors: ERROR_EVENT_COMMON carries the engine's text in "string_data"; ERROR_EVENT_HTTP
 * the HTTP status in "int_arg1".
 */
public interface OnErrorEventListener {
    int ERROR_EVENT_COMMON = -88011;
    int ERROR_EVENT_HTTP = -88019;

    void onErrorEvent(int errorCode, Bundle data);
}
