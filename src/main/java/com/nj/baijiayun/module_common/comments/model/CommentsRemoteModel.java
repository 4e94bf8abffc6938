/*
 * Supplies comments for a target, page by page, as an Observable built by the CommonApi service
 * from HttpManager.
 */
package com.nj.baijiayun.module_common.comments.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.nj.baijiayun.module_common.bean.CommentsBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.api2.CommonApi;
import com.nj.baijiayun.module_common.comment.contract.CommentContract;

import io.reactivex.Observable;

public class CommentsRemoteModel implements CommentContract.Model {
    @Override
    public Observable<ListItemResult<CommentsBean>> fetchComments(int targetType, String targetId, int page) {
        // The contract passes type before id, but the service call takes id first. The page number
        // is forwarded unchanged.
        return HttpManager.getInstance().getService(CommonApi.class).getAllCommentByType(targetId, targetType, page);
    }
}
