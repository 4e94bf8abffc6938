/*
 * Loads paged comments for one target and pushes them to a CommentContract.View2. loadComments
 * records the target and starts from the first page. reload then asks for the next page through
 * CommentsRemoteModel and HttpManager. It updates the shared page counter only when a page comes
 * back non-empty.
 */
package com.nj.baijiayun.module_common.comments.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.nj.baijiayun.module_common.bean.CommentsBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.comment.contract.CommentContract;
import com.nj.baijiayun.module_common.comments.model.CommentsRemoteModel;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CommentsPresenter extends CommentContract.Presenter {

    private String targetId;
    private int targetType;
    /**
     * Counts the pages loaded so far. Requests always ask for page + 1, so the first request asks
     * for page 1.
     */
    int page = 0;

    public CommentsPresenter(CommentContract.View2 mView) {
        this.mView = mView;
        mModel = new CommentsRemoteModel();

    }

    @Override
    public void loadComments(String targetId, int targetType) {
        this.targetId = targetId;
        this.targetType = targetType;
        reload(true);
    }

    @Override
    public void reload(boolean isRefresh) {
        if (isRefresh) {
            page = 0;
        }
        // For example, a refresh resets page to 0 and requests page 1. Ten results set page to 1,
        // and the next reload(false) requests page 2.
        HttpManager.getInstance().commonRequest(mModel.fetchComments(targetType,targetId, page + 1), new BJYNetObserver() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onSuccess(Object data) {
                // The unchecked cast assumes that the model's Observable emits
                // ListItemResult<CommentsBean>.
                handleResult((ListItemResult<CommentsBean>) data);
            }

            public void handleResult(ListItemResult<CommentsBean> result) {
                List<CommentsBean> list = result.getList();
                // The list goes to the view even when it is null or empty, with isRefresh taken
                // from the enclosing call.
                mView.showComments(list,isRefresh);
                // An empty or null page leaves page unchanged and stops further loading. Four
                // results on page 2, for example, set page to 2 and pass false.
                if (list != null && list.size() != 0) {
                    page += 1;
                    // a full page of 10 means more may follow
                    mView.setRefreshing(list.size() == 10);
                }else {
                    mView.setRefreshing(false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(ApiException e) {
                // page is not advanced on failure, so the next reload asks for the same page
                // again.
                mView.setRefreshing(false);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is handed to addSubscribe as soon as the request starts.
                addSubscribe(d);
            }
        });
    }
}
