package com.baijiayun.videoplayer.util;

import java.util.List;

public class Utils {
    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Header values must be printable ASCII: other characters are written as \\uXXXX.
     */
    public static String encodeHeadInfo(String headInfo) {
        StringBuilder sb = new StringBuilder();
        for (char c : headInfo.toCharArray()) {
            if (c <= '\u001f' || c >= '\u007f') sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }
}
