package com.baijiayun.livecore.ppt.whiteboard.shape;

/**
 * The part of the board being redrawn; a shape given none draws whole.
 */
public class ShapeRegionInfo {
}
