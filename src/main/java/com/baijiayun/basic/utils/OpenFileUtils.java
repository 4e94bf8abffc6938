package com.baijiayun.basic.utils;

/**
 * File extensions and their MIME types, for opening downloaded files.
 */
public class OpenFileUtils {
    /**
     * Created once when the class loads.
     */
    private static final OpenFileUtils INSTANCE = new OpenFileUtils();

    /** {extension, MIME type} */
    public final String[][] MIME_MapTable = {
            {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"xls", "application/vnd.ms-excel"},
            {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {"ppt", "application/vnd.ms-powerpoint"},
            {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {"pdf", "application/pdf"},
            {"txt", "text/plain"},
            {"htm", "text/html"},
            {"html", "text/html"},
            {"jpg", "image/jpeg"},
            {"jpeg", "image/jpeg"},
            {"png", "image/png"},
            {"gif", "image/gif"},
            {"bmp", "image/bmp"},
            {"mp3", "audio/x-mpeg"},
            {"wav", "audio/x-wav"},
            {"mp4", "video/mp4"},
            {"avi", "video/x-msvideo"},
            {"zip", "application/x-zip-compressed"},
            {"rar", "application/x-rar-compressed"},
            {"apk", "application/vnd.android.package-archive"},
            {"", "*/*"}
    };

    /**
     * Always returns the same instance, whose table can be read but whose rows are not copied.
     */
    public static OpenFileUtils getInstance() {
        return INSTANCE;
    }
}
