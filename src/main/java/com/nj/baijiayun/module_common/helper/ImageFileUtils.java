/*
 * Decides whether a file name or extension is in a fixed list of image types, using exact,
 * case-sensitive comparison.
 */
package com.nj.baijiayun.module_common.helper;

public class ImageFileUtils {

    private static final String[] imageExtensions = new String[]{"gif", "jpg", "jpeg", "bmp", "png", ""};

    public static boolean isImageExtension(String fileExtension) {
        for ( String ext : imageExtensions ) {
            if(ext.equals(fileExtension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImageFile(String fileName) {
        if(fileName==null) {
            return false;
        }

        int index = fileName.lastIndexOf(".");
        // With no dot, lastIndexOf gives -1 and the whole name is compared, so "photo" is not an
        // image but "a.png" is.
        String fileExt = fileName.substring(index+1);
        return isImageExtension(fileExt);
    }
}
