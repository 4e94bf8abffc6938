/*
 * Ties the comment list together: the model fetches one page of comments for a target id and type,
 * the presenter starts and repeats loading, and the view receives each batch with a more-data flag
 * and the refresh state.
 */
package com.nj.baijiayun.module_common.comment.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.nj.baijiayun.module_common.bean.CommentsBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

import java.util.List;

public interface CommentContract {
    interface Model extends BaseModel {
        Observable<ListItemResult<CommentsBean>> fetchComments(int pageNo, String targetId, int targetType);
    }

    interface View2  extends MultiStateView {

        void showComments(List<CommentsBean> comments,boolean isMore);

        void setRefreshing(boolean isRefresh);
    }

    abstract class Presenter extends BasePresenter<View2,Model> {
        public abstract void loadComments(String targetId, int targetType);

        public abstract void reload(boolean isSilently);
    }
}
