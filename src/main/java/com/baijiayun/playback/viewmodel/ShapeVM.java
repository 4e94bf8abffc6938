package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.LPShapeModel;

import java.util.List;

/**
 * Keeps the shapes drawn on every page and tells a receiver about them.
 */
public interface ShapeVM {
    void start();

    /**
     * Answers at once, through onShapesAll.
     */
    void requestPageAllShape(String docId, int page);

    void destroy();

    /**
     * docId null and page -1 in onShapeClear mean every page.
     */
    interface LPShapeReceiverListener {
        void onShapesAll(String docId, int page, List<LPShapeModel> shapes, List<LPShapeModel> appending);

        void onShapeAdd(String docId, int page, LPShapeModel shape);

        void onShapeUpdate(String docId, int page, LPShapeModel shape);

        void onShapeAppend(String docId, int page, LPShapeModel shape);

        void onShapeDelete(String docId, int page, String shapeId);

        void onShapeClear(String docId, int page);
    }
}
