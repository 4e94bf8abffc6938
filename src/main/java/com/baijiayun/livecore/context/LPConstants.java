package com.baijiayun.livecore.context;

import com.google.gson.annotations.SerializedName;

public class LPConstants {
    public enum LPUserType {
        @SerializedName("0") Student,
        @SerializedName("1") Teacher,
        @SerializedName("2") Assistant,
        @SerializedName("3") Visitor
    }

    /**
     * By the stream type of a media id: 0 main camera, 1 extra camera, 2 main screen share, 3
     * extra screen share, 4 media file.
     */
    public enum MediaSourceType {
        MainCamera, ExtCamera, MainScreenShare, ExtScreenShare, Media
    }

    public enum LPVideoViewType {
        SURFACE_VIEW, TEXTURE_VIEW
    }

    public enum LPAspectRatio {
        Fit, Fill
    }

    public enum VideoDefinition {
        LOW, STD, HIGH, SUPER_HIGH
    }

    public enum VolumeLevel {
        SILENT, LOW, MIDDLE, HIGH
    }

    public enum MediaNetworkQuality {
        EXCELLENT, GOOD, POOR, BAD, VERY_BAD, DOWN
    }
}
