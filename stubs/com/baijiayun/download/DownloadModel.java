// Stand-in for the player SDK downloader's record (com.baijiayun.download.DownloadModel): one
// downloaded video or playback signal file and where it lies.
package com.baijiayun.download;

import com.baijiayun.constant.VideoDefinition;

public class DownloadModel {
    public long roomId;
    public long sessionId;
    public long videoId;
    public String targetFolder;
    public String targetName;
    public VideoDefinition definition;
    public long totalLength;
    public String videoName;

    @Override
    public String toString() {
        return "DownloadModel{" + targetFolder + "/" + targetName + ", roomId=" + roomId + ", sessionId=" + sessionId + ", videoId=" + videoId + "}";
    }
}
