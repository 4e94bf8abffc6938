package com.baijiayun.livecore.utils;

/**
 * Media ids: a user's main camera is the user id, any other stream "userId_streamType". An extra
 * stream announced as a user of its own carries that media id as its user id.
 */
public class LPMediaIdUtils {
    public static String getRealUserIdFromMediaId(String mediaId) {
        int i = mediaId == null ? -1 : mediaId.lastIndexOf('_');
        return i > 0 && isNumber(mediaId.substring(i + 1)) ? mediaId.substring(0, i) : mediaId;
    }

    public static int getMediaType(String mediaId) {
        int i = mediaId == null ? -1 : mediaId.lastIndexOf('_');
        return i > 0 && isNumber(mediaId.substring(i + 1)) ? Integer.parseInt(mediaId.substring(i + 1)) : 0;
    }

    public static String buildMediaId(String userId, int mediaType) {
        return mediaType == 0 ? userId : userId + "_" + mediaType;
    }

    public static String transferMediaId(String extUserId) {
        return buildMediaId(getRealUserIdFromMediaId(extUserId), Math.max(getMediaType(extUserId), 1));
    }

    private static boolean isNumber(String s) {
        return !s.isEmpty() && s.length() < 3 && s.chars().allMatch(Character::isDigit);
    }
}
