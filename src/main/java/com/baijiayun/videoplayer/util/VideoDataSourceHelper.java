/*
 * Holds the source to play and says which URI, CDN and definition to use. makeOnlineVideoItem
 * looks in videoItem.playInfo, a map from definition type to CDN play items. It takes the first
 * preferred definition with entries, or else the first key VideoDefinition recognises, and points
 * at that definition's first play item; switchCDN steps to the next. makeLocalVideoItem switches
 * to offline mode, where getVideoUri returns the file path and switchCDN refuses. runtimeVideoInfo
 * keeps the current item's id, title and duration.
 */
package com.baijiayun.videoplayer.util;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.bean.BJYVideoInfo;
import com.baijiayun.videoplayer.bean.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The source to play: an online video item, played in the first preferred definition it offers
 * and from its first CDN (switchCDN moves on to the next), or a local file.
 */
public class VideoDataSourceHelper {
    private VideoItem videoItem;
    private BJYVideoInfo runtimeVideoInfo = new BJYVideoInfo();
    /**
     * The default order in which definitions are tried; setPreferredDefinitions replaces it.
     */
    private List<VideoDefinition> preferred = new ArrayList<>(Arrays.asList(VideoDefinition.HD, VideoDefinition.SD,
            VideoDefinition.SHD, VideoDefinition._720P, VideoDefinition._1080P, VideoDefinition.Audio));
    private VideoDefinition selected;
    /**
     * Play items of the selected definition; cdnIndex points into it and goes back to 0 whenever
     * the definition changes.
     */
    private List<VideoItem.PlayItem> cdnList;
    private int cdnIndex;
    /**
     * Decides whether getVideoUri returns the local path and whether switchCDN may advance.
     */
    private boolean online = true;
    private String localPath;

    public BJYVideoInfo getRuntimeVideoInfo() {
        return runtimeVideoInfo;
    }

    public void setRuntimeVideoId(long id) {
        runtimeVideoInfo.setVideoId(id);
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(VideoItem videoItem) {
        this.videoItem = videoItem;
    }

    public void setPreferredDefinitions(Iterable<VideoDefinition> list) {
        // The whole order is replaced; an empty list leaves only the fallback over playInfo keys.
        preferred.clear();
        for (VideoDefinition d : list) preferred.add(d);
    }

    /**
     * setVideoItem must have been given a non-null item first, since fillInfo reads its fields.
     */
    public void makeOnlineVideoItem() {
        online = true;
        localPath = null;
        fillInfo(videoItem);
        selected = null;
        cdnList = null;
        // With no playInfo, no definition is selected and getVideoUri falls back to videoItem.url.
        if (videoItem.playInfo == null) return;
        // Example: preferred HD, SD, and playInfo with non-empty lists only under SD and 720P,
        // gives SD.
        for (VideoDefinition d : preferred) {
            if (hasDefinition(d)) {
                changeSelectedDefinition(d);
                return;
            }
        }
        // The fallback follows the map's own key order and skips types VideoDefinition.ofType does
        // not recognise.
        for (String type : videoItem.playInfo.keySet()) {
            if (VideoDefinition.ofType(type) != null) {
                changeSelectedDefinition(VideoDefinition.ofType(type));
                return;
            }
        }
    }

    private void fillInfo(VideoItem item) {
        // An id of 0 keeps the id already held, such as one set by setRuntimeVideoId.
        if (item.videoId != 0) runtimeVideoInfo.setVideoId(item.videoId);
        runtimeVideoInfo.setTitle(item.title);
        runtimeVideoInfo.setDuration(item.duration);
    }

    public void makeLocalVideoItem(String path) {
        online = false;
        localPath = path;
        // selected is left as it was; only the DownloadModel overload sets it for local files.
        cdnList = null;
        videoItem = new VideoItem();
        videoItem.url = path;
        videoItem.title = new File(path).getName();
        fillInfo(videoItem);
    }

    public void makeLocalVideoItem(DownloadModel model) {
        makeLocalVideoItem(new File(model.targetFolder, model.targetName).getPath());
        // The plain item built from the path is replaced by one carrying the download's id and
        // name, and fillInfo runs again so the runtime info picks them up.
        videoItem = makeVideoItem(model);
        fillInfo(videoItem);
        selected = model.definition;
    }

    public VideoItem makeVideoItem(DownloadModel model) {
        VideoItem item = new VideoItem();
        item.videoId = model.videoId;
        item.title = model.videoName;
        item.url = new File(model.targetFolder, model.targetName).getPath();
        return item;
    }

    public String getVideoUri() {
        // Offline, the stored path is returned whatever videoItem holds.
        if (!online) return localPath;
        VideoItem.PlayItem playItem = getPlayItem();
        // The current CDN item's url comes first, then the item's own url, then null.
        if (playItem != null) return playItem.url;
        return videoItem == null ? null : videoItem.url;
    }

    public VideoItem.PlayItem getPlayItem() {
        // Null when there is no list or the index is past its end.
        return cdnList == null || cdnIndex >= cdnList.size() ? null : cdnList.get(cdnIndex);
    }

    public String getVideoCDN() {
        VideoItem.PlayItem playItem = getPlayItem();
        // Never null: "" stands for no play item or an item without a cdn.
        return playItem == null || playItem.cdn == null ? "" : playItem.cdn;
    }

    public boolean switchCDN() {
        // Example: with three play items the calls move 0 to 1 to 2 and return true, then return
        // false; the index never moves back.
        if (!online || cdnList == null || cdnIndex + 1 >= cdnList.size()) return false;
        cdnIndex++;
        return true;
    }

    public String getWatermark() {
        return videoItem == null ? null : videoItem.watermark;
    }

    public VideoDefinition getSelectedDefinition() {
        return selected;
    }

    public boolean hasDefinition(VideoDefinition definition) {
        // True only if playInfo holds a non-empty list under the definition's type.
        return videoItem != null && videoItem.playInfo != null && definition != null
                && videoItem.playInfo.get(definition.getType()) != null && !videoItem.playInfo.get(definition.getType()).isEmpty();
    }

    public boolean isOnlineVideo() {
        return online;
    }

    public void changeSelectedDefinition(VideoDefinition definition) {
        // selected changes even when the definition is unavailable, while the play list is only
        // replaced online when it exists, so the previous list stays in use.
        selected = definition;
        if (online && hasDefinition(definition)) {
            cdnList = videoItem.playInfo.get(definition.getType());
            cdnIndex = 0;
        }
    }

    public void release() {
        // selected, online and runtimeVideoInfo are kept; online, getVideoUri then returns null.
        videoItem = null;
        cdnList = null;
    }
}
