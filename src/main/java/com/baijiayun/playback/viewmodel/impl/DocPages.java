/*
 * Subscriptions to doc_all, doc_add and doc_del update the document list, and after each one
 * rebuild flattens every document's pages into a new page list, stores it and pushes it to the
 * change subject. destroy ends the subscriptions, after which both lists stay as they were.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.util.PBJsonUtils;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.model.DocPages.DocPage;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The room's documents from "doc_all", "doc_add" and "doc_del" messages, with their pages listed
 * document after document.
 */
public class DocPages implements DocListVM {
    private final List<LPResRoomDocListModel> docs = new ArrayList<>();
    private List<DocPage> pages = new ArrayList<>();
    /**
     * A BehaviorSubject, so each new subscriber first gets the latest page list.
     */
    private final BehaviorSubject<List<DocPage>> changes = BehaviorSubject.create();
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public DocPages(LPSDKContext context) {
        subscriptions.add(context.getRoomServer().getObservableOf("doc_all").subscribe(json -> {
            // doc_all replaces the whole list, keeping the order of its docs array.
            docs.clear();
            for (JsonElement doc : json.getAsJsonArray("docs")) docs.add(PBJsonUtils.gson.fromJson(doc, LPResRoomDocListModel.class));
            rebuild();
        }, Throwable::printStackTrace));
        subscriptions.add(context.getRoomServer().getObservableOf("doc_add").subscribe(json -> {
            LPResRoomDocListModel doc = PBJsonUtils.gson.fromJson(json.get("doc"), LPResRoomDocListModel.class);
            // An existing document with the same id is removed first, so a re-added document moves
            // to the end instead of appearing twice.
            remove(doc.id);
            docs.add(doc);
            rebuild();
        }, Throwable::printStackTrace));
        subscriptions.add(context.getRoomServer().getObservableOf("doc_del").subscribe(json -> {
            remove(json.get("doc_id").getAsString());
            rebuild();
        }, Throwable::printStackTrace));
    }

    private void remove(String docId) {
        // Walks backwards so removing an entry does not skip the next; every match is removed.
        for (int i = docs.size() - 1; i >= 0; i--) if (docs.get(i).id.equals(docId)) docs.remove(i);
    }

    /**
     * Example: documents A with two pages and B with one give A0, A1, B0, so indexOf(B, 0) returns
     * 2. A document with no page list adds no entries.
     */
    private void rebuild() {
        List<DocPage> list = new ArrayList<>();
        for (LPResRoomDocListModel doc : docs) {
            int count = doc.pages == null ? 0 : doc.pages.size();
            for (int i = 0; i < count; i++) {
                DocPage page = new DocPage();
                page.docId = doc.id;
                page.index = i;
                page.pageId = i;
                page.url = doc.pages.get(i);
                page.pptUrl = doc.pptUrl;
                list.add(page);
            }
        }
        // A new list is assigned rather than the old one changed, so a list handed out earlier
        // stays as it was.
        pages = list;
        changes.onNext(list);
    }

    @Override
    public List<DocPage> getDocList() {
        return pages;
    }

    @Override
    public List<LPResRoomDocListModel> getListModels() {
        // A copy, so callers cannot change the stored list.
        return new ArrayList<>(docs);
    }

    @Override
    public Observable<List<DocPage>> getObservableOfDocListChanged() {
        return changes;
    }

    @Override
    public int indexOf(String docId, int page) {
        for (int i = 0; i < pages.size(); i++)
            if (pages.get(i).docId.equals(docId) && pages.get(i).index == page) return i;
        return -1;
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }
}
