// Stand-in for the player SDK's definition list (com.baijiayun.constant.VideoDefinition): each
// definition with the key the play info uses for it.
package com.baijiayun.constant;

public enum VideoDefinition {
    SD("low"), HD("high"), SHD("superHD"), _720P("720p"), _1080P("1080p"), Audio("audio");

    private final String type;

    VideoDefinition(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static VideoDefinition ofType(String type) {
        for (VideoDefinition d : values()) if (d.type.equals(type)) return d;
        return null;
    }
}
