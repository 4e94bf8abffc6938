/*
 * Maps a course file's type string to the drawable icon used for it, using the extension constants
 * below as the switch cases. getFileSize does not look at its argument.
 */
package com.baijiayun.zhx.module_course.helper;

import com.baijiayun.zhx.module_course.R;

public class CourseFileHelper
{
    public static final String TYPE_PDF = "pdf";
    public static final String TYPE_DOC = "doc";
    public static final String TYPE_DOCX = "docx";
    public static final String TYPE_XLS="xls";
    public static final String TYPE_XLSX="xlsx";
    public static final String TYPE_PNG="png";
    public static final String TYPE_JPEG="jpeg";
    public static final String TYPE_JPG="jpg";

    // Always reports a fixed size, whatever the length passed in.
    public static String getFileSize(long length) {
        return "20mb";
    }

    /**
     * Matching is exact and case-sensitive, so "PDF", "ppt" or any unknown type falls to the
     * default PowerPoint icon. A null type throws NullPointerException, because a switch on a null
     * String does.
     */
    public static int getDrawable(String type){
        switch (type){
            case TYPE_PDF:
                return R.drawable.course_pdf;
            case TYPE_DOC:
            case TYPE_DOCX:
                return R.drawable.course_word;
            case TYPE_XLS:
            case TYPE_XLSX:
                return R.drawable.course_excel;
            case TYPE_PNG:
            case TYPE_JPEG:
            case TYPE_JPG:
                return R.drawable.course_photo;
            default:
                return R.drawable.course_ppt;

        }
    }
}
