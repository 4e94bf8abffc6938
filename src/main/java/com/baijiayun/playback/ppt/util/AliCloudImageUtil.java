package com.baijiayun.playback.ppt.util;

import android.text.TextUtils;

/**
 * Asks the image service for a scaled version of a remote picture (Alibaba Cloud OSS processing
 * parameters); local and already processed addresses stay as they are.
 */
public class AliCloudImageUtil {
    public static String getScaledUrl(String url, String mode, int width, int height) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.contains("x-oss-process")) return url;
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize," + mode + ",w_" + width + ",h_" + height;
    }
}
