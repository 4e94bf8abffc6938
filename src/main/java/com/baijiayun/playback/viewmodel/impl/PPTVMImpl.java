/*
 * Keeps the slide view in step with the replay. start subscribes to the document list and to
 * "page_change" messages. showPage turns each message's document id and page into a position
 * through docListVM.indexOf and pushes it to the fragment. A change that cannot be placed yet is
 * parked in pendingPage and retried each time a new list arrives. stop and destroy both clear the
 * subscriptions, and the composite stays usable, so start may be called again.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.PPTVM;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Hands the view every new page list, and each "page_change" message as the position of that
 * page in the list. A change naming a page not yet listed is kept until the list has it.
 */
public class PPTVMImpl implements PPTVM {
    private final LPPPTFragmentInterface fragment;
    private final LPSDKContext context;
    private final DocListVM docListVM;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Holds one change at most: a newer unplaceable change replaces it, and any change that is
     * placed clears it.
     */
    private JsonObject pendingPage;

    public PPTVMImpl(LPPPTFragmentInterface fragment, LPSDKContext context, DocListVM docListVM) {
        this.fragment = fragment;
        this.context = context;
        this.docListVM = docListVM;
    }

    @Override
    public void start() {
        subscriptions.add(docListVM.getObservableOfDocListChanged().subscribe(pages -> {
            fragment.initDocList(pages);
            // The retry comes after initDocList, so the index it computes refers to the list the
            // fragment now shows.
            if (pendingPage != null) showPage(pendingPage);
        }, Throwable::printStackTrace));
        subscriptions.add(context.getRoomServer().getObservableOf("page_change").subscribe(this::showPage, Throwable::printStackTrace));
    }

    private void showPage(JsonObject json) {
        int index = docListVM.indexOf(json.get("doc_id").getAsString(), json.get("page").getAsInt());
        // A negative index is taken to mean the page is not in the current list.
        if (index < 0) {
            pendingPage = json;
            return;
        }
        pendingPage = null;
        LPAnimChangeModel model = new LPAnimChangeModel();
        model.page = index;
        // A message without "step" shows the page at step 0.
        model.step = json.has("step") ? json.get("step").getAsInt() : 0;
        fragment.updatePage(model, true);
    }

    @Override
    public void stop() {
        // clear, unlike dispose, keeps the composite open, so a later start can subscribe again.
        subscriptions.clear();
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }
}
