/*
 * One chat expression: its key, display name and image URL.
 */
package com.baijiayun.playback.bean.models;

public class LPExpressionModel {
    public String key;
    public String name;
    public String url;
}
