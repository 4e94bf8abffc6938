package com.baijiayun.zhx.module_course.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.zhx.module_course.bean.BjyTokenData;
import com.baijiayun.zhx.module_course.config.CourseConstant;
import com.baijiayun.zhx.sdk_bjy.activity.VideoProxyActivity;
import com.nj.baijiayun.downloader.DownloadManager;

/**
 * Hands a lesson's token to the player, or to the downloader. A token without a room is a video;
 * with a room it is the playback when play_type is replay, else the live room.
 */
public class VideoPlayHelper {

    public static void playVideo(BjyTokenData data) {
        if (TextUtils.isEmpty(data.getRoom_id())) {
            VideoProxyActivity.start(AppUtils.getContext(), VideoProxyActivity.TYPE_VIDEO, data.getVideo_id(), data.getToken(), null, data.getTitle());
        } else if (data.getPlay_type() == CourseConstant.PLAY_TYPE_REPLAY) {
            VideoProxyActivity.start(AppUtils.getContext(), VideoProxyActivity.TYPE_PLAYBACK, data.getRoom_id(), data.getToken(), data.getSession_id(), data.getTitle());
        } else {
            VideoProxyActivity.start(AppUtils.getContext(), VideoProxyActivity.TYPE_LIVE, data.getRoom_id(), data.getSign(), null, data.getTitle());
        }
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
