package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;
import com.baijiayun.playback.viewmodel.model.DocPages;

import java.util.List;

import io.reactivex.Observable;

/**
 * The room's documents, and all their pages in one list.
 */
public interface DocListVM {
    List<DocPages.DocPage> getDocList();

    List<LPResRoomDocListModel> getListModels();

    Observable<List<DocPages.DocPage>> getObservableOfDocListChanged();

    /**
     * Position in getDocList() of a document's page, -1 when unknown.
     */
    int indexOf(String docId, int page);

    void destroy();
}
