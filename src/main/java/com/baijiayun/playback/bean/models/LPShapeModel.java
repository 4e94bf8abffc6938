package com.baijiayun.playback.bean.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A whiteboard shape. Points are fractions (0 to 1) of the page's width and height. An appended
 * piece of a line being drawn carries its index.
 */
public class LPShapeModel {
    public String id;
    public String number;
    /**
     * "rect", "arrow", or a line ("pen", "line").
     */
    public String type;
    public List<Point> points;
    public String color;
    @SerializedName("stroke_width")
    public float strokeWidth;
    public boolean fill;
    public boolean smooth;
    public int index;
    public transient boolean append;

    public static class Point {
        public float x;
        public float y;
    }
}
