package com.baijiayun.playback.context;

import com.google.gson.annotations.SerializedName;

public class PBConstants {
    /**
     * When set, documents always show as static pages, never animated.
     */
    public static boolean IS_STATICPPT_MODE = false;
    /**
     * Side in pixels of the square a static page image is scaled into.
     */
    public static int STATIC_PPT_SIZE = 2048;

    public enum LPPPTShowWay {
        SHOW_COVERED, SHOW_FULL_SCREEN
    }

    public enum LPSpeakState {
        Free, Limit
    }

    public enum LPLinkType {
        TCP, UDP
    }

    public enum LPUserType {
        @SerializedName("0") Student,
        @SerializedName("1") Teacher,
        @SerializedName("2") Assistant,
        @SerializedName("3") Visitor
    }
}
