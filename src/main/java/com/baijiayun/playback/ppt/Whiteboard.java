/*
 * Contract for a shape-drawing surface that can replace, add, delete, update, append or clear
 * shapes, and reset its display area to a pixel size. It also reports its page, document id,
 * offsets and current size, and supports teardown and double-tap scaling.
 */
package com.baijiayun.playback.ppt;

import com.baijiayun.playback.bean.models.LPShapeModel;
import com.baijiayun.playback.ppt.shape.Shape;

import java.util.List;

public interface Whiteboard {
    void setShapeModels(List<LPShapeModel> shapeModels);

    void onShapeAdd(List<Shape> shapes);

    void onShapeDelete(List<String> id);

    void onShapeUpdate(List<Shape> shapes);

    void setShapeAppendModels(List<LPShapeModel> newShapeModels);

    void onShapeAppend(List<Shape> shapes);

    void onShapeClear();

    void resetDisplayRec(int width, int height);

    int getOffsetHeight();

    int getOffsetWidth();

    int getPage();

    String getDocId();

    void destroy();

    int getCurrentWidth();

    int getCurrentHeight();

    void setDoubleTapScaleEnable(boolean enable);
}
