/*
 * Small enumerations for session kind, camera facing, stats log kind and video codec, grouped in
 * one holder class.
 */
package com.baijiayun.bjyrtcsdk.Common;

public class Enums {
    public enum BJYSessionType {
        BJY_SESSION_TYPE_INITIAL, BJY_SESSION_CAMERA_MASTER, BJY_SESSION_CAMERA_SLAVE, BJY_SESSION_SCREEN
    }

    public enum CameraFacing {
        FRONT, BACK
    }

    public enum LogReportType {
        LOG_TYPE_STATIC, LOG_TYPE_DYNAMIC
    }

    public enum VideoCodec {
        VP8, H264
    }
}
