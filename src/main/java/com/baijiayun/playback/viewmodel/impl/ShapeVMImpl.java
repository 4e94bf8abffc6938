/*
 * Mirrors the whiteboard shapes of every document page from room server messages. The same changes
 * are forwarded to a receiver so that it can draw them. Finished shapes live per page in insertion
 * order. Pieces of lines still being drawn live in a separate per-page list until a "shape_add"
 * with the same number arrives. requestPageAllShape lets the view ask for a page's full state at
 * any time. A RESET message wipes everything.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.bean.models.LPShapeModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.mockserver.LPWSServer;
import com.baijiayun.playback.util.PBJsonUtils;
import com.baijiayun.playback.viewmodel.ShapeVM;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Keeps every page's shapes from the shape messages ("shape_all", "shape_add", "shape_update",
 * "shape_del", "shape_append", "shape_clear") and passes each change on to the receiver. The
 * pieces of a line still being drawn are kept until the finished line (same number) is added.
 */
public class ShapeVMImpl implements ShapeVM {
    private final LPSDKContext context;
    private LPShapeReceiverListener listener;
    /**
     * Keyed by key(docId, page). A LinkedHashMap keeps shape ids in arrival order; re-putting an
     * existing id (an update) keeps its original position, so the drawing order survives updates.
     */
    private final Map<String, LinkedHashMap<String, LPShapeModel>> shapes = new HashMap<>();
    /**
     * The pending pieces of each page, in arrival order. They never enter the shapes map.
     */
    private final Map<String, List<LPShapeModel>> appending = new HashMap<>();
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public ShapeVMImpl(LPSDKContext context, LPShapeReceiverListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private static String key(String docId, int page) {
        // For example, document "abc" page 3 gives "abc_3".
        return docId + "_" + page;
    }

    /**
     * Creates and stores an empty map on first access, so even a delete or a request for an unseen
     * page leaves an entry behind.
     */
    private LinkedHashMap<String, LPShapeModel> page(String docId, int page) {
        LinkedHashMap<String, LPShapeModel> map = shapes.get(key(docId, page));
        if (map == null) shapes.put(key(docId, page), map = new LinkedHashMap<>());
        return map;
    }

    /**
     * Every handler goes into one composite, so destroy cancels them all at once.
     */
    private void on(String type, Consumer<JsonObject> consumer) {
        subscriptions.add(context.getRoomServer().getObservableOf(type).subscribe(consumer, Throwable::printStackTrace));
    }

    private static LPShapeModel shape(JsonObject json) {
        // Only the message's "shape" member is parsed, with the shared Gson instance.
        return PBJsonUtils.gson.fromJson(json.get("shape"), LPShapeModel.class);
    }

    @Override
    public void start() {
        // The receiver gets a null document and page -1 as the signal to wipe every page.
        on(LPWSServer.RESET, json -> {
            shapes.clear();
            appending.clear();
            if (listener != null) listener.onShapeClear(null, -1);
        });
        on("shape_all", json -> {
            String docId = json.get("doc_id").getAsString();
            int p = json.get("page").getAsInt();
            LinkedHashMap<String, LPShapeModel> map = page(docId, p);
            // The full list replaces the page's shapes. Pending pieces are left stored, but the
            // receiver is handed an empty piece list here.
            map.clear();
            for (JsonElement e : json.getAsJsonArray("shapes")) {
                LPShapeModel model = PBJsonUtils.gson.fromJson(e, LPShapeModel.class);
                map.put(model.id, model);
            }
            if (listener != null) {
                listener.onShapeClear(docId, p);
                // Copies are passed, so the receiver cannot change the stored map.
                listener.onShapesAll(docId, p, new ArrayList<>(map.values()), new ArrayList<>());
            }
        });
        on("shape_add", json -> {
            String docId = json.get("doc_id").getAsString();
            int p = json.get("page").getAsInt();
            LPShapeModel model = shape(json);
            page(docId, p).put(model.id, model);
            List<LPShapeModel> pieces = appending.get(key(docId, p));
            // The loop runs backwards so removals don't shift entries not yet visited. Every piece
            // with the finished shape's number goes; pieces with a null number stay. Pieces
            // numbered [5, 7, 5] plus an added shape numbered 5 leave [7].
            if (pieces != null) for (int i = pieces.size() - 1; i >= 0; i--)
                if (pieces.get(i).number != null && pieces.get(i).number.equals(model.number)) pieces.remove(i);
            if (listener != null) listener.onShapeAdd(docId, p, model);
        });
        on("shape_update", json -> {
            String docId = json.get("doc_id").getAsString();
            int p = json.get("page").getAsInt();
            LPShapeModel model = shape(json);
            // put also stores an id that was never added, so an update of an unknown shape behaves
            // like an add, minus the piece cleanup.
            page(docId, p).put(model.id, model);
            if (listener != null) listener.onShapeUpdate(docId, p, model);
        });
        on("shape_del", json -> {
            String docId = json.get("doc_id").getAsString();
            int p = json.get("page").getAsInt();
            String id = json.get("shape_id").getAsString();
            // Removing an absent id changes nothing, but the delete is still forwarded.
            page(docId, p).remove(id);
            if (listener != null) listener.onShapeDelete(docId, p, id);
        });
        on("shape_append", json -> {
            String docId = json.get("doc_id").getAsString();
            int p = json.get("page").getAsInt();
            LPShapeModel model = shape(json);
            // The piece is flagged before it is stored and forwarded, so the receiver can tell it
            // from a finished shape.
            model.append = true;
            List<LPShapeModel> pieces = appending.get(key(docId, p));
            if (pieces == null) appending.put(key(docId, p), pieces = new ArrayList<>());
            pieces.add(model);
            if (listener != null) listener.onShapeAppend(docId, p, model);
        });
        on("shape_clear", json -> {
            String docId = json.get("doc_id").getAsString();
            int p = json.get("page").getAsInt();
            page(docId, p).clear();
            // Clearing a page also drops its pending pieces.
            appending.remove(key(docId, p));
            if (listener != null) listener.onShapeClear(docId, p);
        });
    }

    @Override
    public void requestPageAllShape(String docId, int page) {
        // The early return also skips page(), so no empty entry is created when there is no
        // receiver.
        if (listener == null) return;
        List<LPShapeModel> pieces = appending.get(key(docId, page));
        // Stored shapes plus a copy of the pending pieces, so a redrawn page also shows its
        // unfinished lines.
        listener.onShapesAll(docId, page, new ArrayList<>(page(docId, page).values()),
                pieces == null ? new ArrayList<>() : new ArrayList<>(pieces));
    }

    @Override
    public void destroy() {
        // Stored shapes are kept. With the receiver nulled, any handler that runs later stores
        // data but notifies no one.
        subscriptions.clear();
        listener = null;
    }
}
