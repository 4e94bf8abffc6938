package com.nj.baijiayun.module_common.helper;

import android.text.TextUtils;

import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.zhx.sdk_bjy.activity.VideoProxyActivity;
import com.nj.baijiayun.module_common.bean.BjyTokenData;

public class VideoHelper {
    /**
     * Play type of a finished live lesson that has a playback.
     */
    public static final int PLAY_TYPE_PLAYBACK = 4;

    /**
     * Opens the player for a lesson's token: a video when it has no room, else the room's playback
     * (play type 4) or the live room.
     */
    public static void startVideo(BjyTokenData data) {
        if (data == null) return;
        if (TextUtils.isEmpty(data.getRoom_id())) {
            VideoProxyActivity.start(AppUtils.getContext(), VideoProxyActivity.TYPE_VIDEO, data.getVideo_id(), data.getToken(), null, data.getTitle());
        } else if (data.getPlay_type() == PLAY_TYPE_PLAYBACK) {
            VideoProxyActivity.start(AppUtils.getContext(), VideoProxyActivity.TYPE_PLAYBACK, data.getRoom_id(), data.getToken(), data.getSession_id(), data.getTitle());
        } else {
            VideoProxyActivity.start(AppUtils.getContext(), VideoProxyActivity.TYPE_LIVE, data.getRoom_id(), data.getSign(), null, data.getTitle());
        }
    }
}
