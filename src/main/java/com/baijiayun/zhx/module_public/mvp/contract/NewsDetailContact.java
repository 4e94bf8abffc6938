/*
 * Declares the roles for a news detail screen with paged comments, sharing and comment actions.
 * The presenter turns view requests into model calls. It answers with the article through one
 * dataSuccess overload and a comment page plus a has-more flag through the other. It also sends
 * share info and the load-finished and comment-finished signals.
 */
package com.baijiayun.zhx.module_public.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.zhx.module_public.bean.NewsBean;
import com.baijiayun.zhx.module_public.bean.NewsCommentBean;
import com.baijiayun.zhx.module_public.bean.NewsInfoBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ShareInfo;

import io.reactivex.Observable;

import java.util.List;

public interface NewsDetailContact {
    interface INewsDetailView extends BaseView {
        void dataSuccess(NewsBean newsBean);

        void dataSuccess(List<NewsCommentBean> data, boolean isHasmore);

        void share(ShareInfo shareInfo);

        void loadFinish(boolean isHasMore);

        void finishComment();
    }

    /**
     * The news id is an int for share info but a String for the article and its comments, so
     * callers must convert between the two.
     */
    interface INewsDetailModel extends BaseModel {
        Observable<BaseResult<ShareInfo>> getShareInfo(int news_id);

        Observable<BaseResult<NewsInfoBean>> getNewsInfo(String news_id);

        Observable<ListItemResult<NewsCommentBean>> getCommentList(String news_id, int page);

        Observable<BaseResult> submitComment(int to, String content, String parent_id);

        Observable<BaseResult> doComment(int comment_id, int number);
    }

    /**
     * getShareInfo, getComment and submitComment take no news id, so the id the model needs comes
     * from state the implementation keeps.
     */
    abstract class INewsDetailPresenter extends BasePresenter<INewsDetailView, INewsDetailModel> {
        public abstract void getShareInfo();

        public abstract void getNewsInfo(String news_id);

        public abstract void getComment(boolean isLoadFinal, boolean isPull);

        public abstract void submitComment(String content);

        public abstract void doComment(int comment_id, int number);
    }
}
