/*
 * Maps a numeric class type code to a Chinese display label.
 */
package com.nj.baijiayun.module_common.api2;

public class ClassTypeNames {
    public static String typeName(int class_type) {
        String name = null;
        // Only codes 1, 4, 5, 7, 8 and 9 match; any other value, such as 0, skips every case and
        // null is returned, so callers must handle null.
        switch (class_type) {
            case 1:
                name = "直播";
                break;
            case 4:
                name = "公开课";
                break;
            case 5:
                name = "录播";
                break;
            case 7:
                name = "面授";
                break;
            case 8:
                name = "音频";
                break;
            case 9:
                name = "系统";
                break;
        }
        return name;
    }
}
