package com.baijiayun.zhx.module_course.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.baijiayun.zhx.module_course.bean.BjyTokenData;
import com.nj.baijiayun.downloader.DownloadManager;
import com.nj.baijiayun.module_common.helper.VideoHelper;

/**
 * Hands a lesson's token to the player, or to the downloader. A token without a room is a video;
 * with a room it is the playback when play_type is replay, else the live room.
 */
public class VideoPlayHelper {

    public static void playVideo(BjyTokenData data) {
        VideoHelper.startVideo(data);
    }

    /**
     * Queues the lesson's video (or its playback) under its course, which the downloads page
     * shows as a folder.
     */
    public static void download(Activity activity, BjyTokenData data, IVideoInfo videoInfo, ICourseInfo courseInfo) {
        if (TextUtils.isEmpty(data.getRoom_id())) {
            DownloadManager.downloadVideo(activity, courseInfo.getCourseId(), courseInfo.getCourseName(), courseInfo.getCourseCover(),
                    videoInfo.getPeriodsId(), videoInfo.getPeriodsTitle(), data.getVideo_id(), data.getToken());
        } else {
            DownloadManager.downloadPlayback(activity, courseInfo.getCourseId(), courseInfo.getCourseName(), courseInfo.getCourseCover(),
                    videoInfo.getPeriodsId(), videoInfo.getPeriodsTitle(), data.getRoom_id(), data.getSession_id(), data.getToken());
        }
    }
}
