/*
 * Every callback first checks that the event's document id and page equal the ones the whiteboard
 * shows, and drops the event otherwise. Single shapes are converted with LPShapeConverter using
 * the whiteboard's current size and offset, then passed on as one-item lists. A full page of
 * shapes replaces the whiteboard's models and redraws them at the current size.
 */
package com.baijiayun.playback.ppt;

import com.baijiayun.playback.bean.models.LPShapeModel;
import com.baijiayun.playback.ppt.shape.Shape;
import com.baijiayun.playback.ppt.util.LPShapeConverter;
import com.baijiayun.playback.viewmodel.ShapeVM;

import java.util.Collections;
import java.util.List;

/**
 * Passes the shapes of the page a whiteboard shows on to it, converted to its current image size.
 */
class ShapeDispatcher implements ShapeVM.LPShapeReceiverListener {
    private final WhiteboardView whiteboard;

    ShapeDispatcher(WhiteboardView whiteboard) {
        this.whiteboard = whiteboard;
    }

    private boolean isShown(String docId, int page) {
        // A null document id never matches.
        return docId != null && docId.equals(whiteboard.getDocId()) && page == whiteboard.getPage();
    }

    private Shape convert(LPShapeModel model) {
        return LPShapeConverter.getShapeFromModel(model, whiteboard.getCurrentWidth(), whiteboard.getCurrentHeight(),
                whiteboard.getOffsetWidth(), whiteboard.getOffsetHeight());
    }

    @Override
    public void onShapesAll(String docId, int page, List<LPShapeModel> shapes, List<LPShapeModel> appending) {
        if (!isShown(docId, page)) return;
        whiteboard.setShapeModels(shapes);
        whiteboard.setShapeAppendModels(appending);
        // Before the whiteboard has a size, models are only stored; no redraw at 0 by 0.
        if (whiteboard.getCurrentWidth() > 0 && whiteboard.getCurrentHeight() > 0)
            whiteboard.resetDisplayRec(whiteboard.getCurrentWidth(), whiteboard.getCurrentHeight());
    }

    @Override
    public void onShapeAdd(String docId, int page, LPShapeModel model) {
        // A null from the converter drops the shape.
        Shape shape = isShown(docId, page) ? convert(model) : null;
        if (shape != null) whiteboard.onShapeAdd(Collections.singletonList(shape));
    }

    @Override
    public void onShapeUpdate(String docId, int page, LPShapeModel model) {
        Shape shape = isShown(docId, page) ? convert(model) : null;
        if (shape != null) whiteboard.onShapeUpdate(Collections.singletonList(shape));
    }

    @Override
    public void onShapeAppend(String docId, int page, LPShapeModel model) {
        Shape shape = isShown(docId, page) ? convert(model) : null;
        if (shape != null) whiteboard.onShapeAppend(Collections.singletonList(shape));
    }

    @Override
    public void onShapeDelete(String docId, int page, String shapeId) {
        // Deletion needs no conversion, only the id.
        if (isShown(docId, page)) whiteboard.onShapeDelete(Collections.singletonList(shapeId));
    }

    @Override
    public void onShapeClear(String docId, int page) {
        // A null document id clears whatever page is shown.
        if (docId == null || isShown(docId, page)) whiteboard.onShapeClear();
    }
}
