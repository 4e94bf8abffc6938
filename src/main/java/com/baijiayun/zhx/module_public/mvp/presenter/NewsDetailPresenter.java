/*
 * Shows a news article with its comments. getNewsInfo zips the article request with the first
 * comment page into one NewsBean, and later actions work from that stored bean. mNewsBean stays
 * null until the first load succeeds; submitComment and getShareInfo return early until then, and
 * getComment reads the article id from it. mPage counts comment pages already loaded, so each
 * comment request asks for page mPage+1, and a successful submit or comment action reloads from
 * the first page. Actions that need a user send the view to login when UserManager has no current
 * user.
 */
package com.baijiayun.zhx.module_public.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_public.bean.NewsBean;
import com.baijiayun.zhx.module_public.bean.NewsCommentBean;
import com.baijiayun.zhx.module_public.bean.NewsInfoBean;
import com.baijiayun.zhx.module_public.mvp.contract.NewsDetailContact;
import com.baijiayun.zhx.module_public.mvp.model.NewsDetailModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.List;

public class NewsDetailPresenter extends NewsDetailContact.INewsDetailPresenter{

    /**
     * Counts the comment pages loaded so far. Requests use mPage+1, so 0 means the next request is
     * page 1.
     */
    private int mPage = 0;

    /**
     * Holds the result of the last successful getNewsInfo and supplies the article id for comments
     * and sharing.
     */
    private NewsBean mNewsBean;

    public NewsDetailPresenter(NewsDetailContact.INewsDetailView mView) {
        this.mView = mView;
        this.mModel = new NewsDetailModel();
    }

    @Override
    public void getNewsInfo(final String newsId) {
        // Paging is reset before the zip so that the bundled comment request asks for page 1.
        mPage = 0;
        // zip waits for both requests and combines one article and one comment page into a
        // NewsBean. If either request fails, the combined request fails and onFail runs.
        Observable<NewsBean> colligate = Observable.zip(
                ((NewsDetailContact.INewsDetailModel) mModel).getNewsInfo(newsId),
                ((NewsDetailContact.INewsDetailModel) mModel).getCommentList(newsId, mPage+1),
                new BiFunction<BaseResult<NewsInfoBean>, ListItemResult<NewsCommentBean>, NewsBean>() {
                    @Override
                    public NewsBean apply(BaseResult<NewsInfoBean> newsInfoBeanBaseResult, ListItemResult<NewsCommentBean> newsCommentBeanListItemResult) throws Exception {
                        NewsBean newsBean = new NewsBean();
                        newsBean.setComments(newsCommentBeanListItemResult.getList());
                        NewsInfoBean newsInfoBean = newsInfoBeanBaseResult.getData();
                        newsBean.setNewsInfo(newsInfoBean);
                        return newsBean;
                    }
                });
        HttpManager.getInstance().commonRequest(colligate, new BJYNetObserver<NewsBean>() {
            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(NewsBean newsBean) {
                // Stored so that submitComment, getShareInfo and getComment can read the article
                // id.
                mNewsBean = newsBean;
                mView.dataSuccess(newsBean);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
                mView.closeLoadV();
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }
        });
    }

    @Override
    public void submitComment(String content) {
        // The login check comes before the loaded-data check, so a user with no session is sent to
        // login even while the article is still loading.
        UserLoginBean userLoginBean = UserManager.getInstance().getCurrentUser();
        if (userLoginBean == null) {
            mView.jumpToLogin();
            return;
        }
        if (mNewsBean == null)//数据加载还未成功
            return;
        // Posts the comment text with the loaded article's id and the current user's uid.
        HttpManager.getInstance().commonRequest(
                ((NewsDetailContact.INewsDetailModel) mModel).submitComment(mNewsBean.getNewsInfo().getId(), content, userLoginBean.getUid()),
                new BJYNetObserver<BaseResult>() {
                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // A body status of 200 counts as success: comments reload from page 1 and
                        // the view is told the comment is done. Any other status shows the
                        // server's message.
                        if (baseResult.getStatus() == 200) {
                            getComment(true);
                            mView.finishComment();
                        }
                        else
                            mView.showToastMsg(baseResult.getMsg());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                        mView.closeLoadV();
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    @Override
    public void doComment(int newsId, int type) {
        // Takes the news id from the caller rather than from mNewsBean, and needs only a logged-in
        // user before sending.
        if (UserManager.getInstance().getCurrentUser() == null) {
            mView.jumpToLogin();
            return;
        }
        HttpManager.getInstance().commonRequest(
                ((NewsDetailContact.INewsDetailModel) mModel).doComment(newsId, type),
                new BJYNetObserver<BaseResult>() {
                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // On status 200 the comment list reloads from page 1. This request shows
                        // no loading view.
                        if (baseResult.getStatus() == 200) {
                            getComment(true);
                        }
                        else
                            mView.showToastMsg(baseResult.getMsg());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    @Override
    public void getShareInfo() {
        // Sharing needs a logged-in user and a loaded article; without the article the call simply
        // returns.
        if (UserManager.getInstance().getCurrentUser() == null) {
            mView.jumpToLogin();
            return;
        }
        if (mNewsBean == null)//数据加载还未成功
            return;
        HttpManager.getInstance().commonRequest(
                ((NewsDetailContact.INewsDetailModel) mModel).getShareInfo(mNewsBean.getNewsInfo().getId()),
                new BJYNetObserver<BaseResult<ShareInfo>>() {
                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(BaseResult<ShareInfo> baseResult) {
                        // Passes the ShareInfo to the view; onComplete closes the loading view.
                        mView.share(baseResult.getData());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                        mView.closeLoadV();
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }
                }
        );
    }

    @Override
    public void getComment(final boolean refresh, final boolean reset) {
        // When reset is true, paging restarts at page 1 and the view is told to replace its list.
        // Otherwise the page after mPage is requested.
        if (reset)
            mPage = 0;
        HttpManager.getInstance().commonRequest(
                ((NewsDetailContact.INewsDetailModel) mModel).getCommentList(String.valueOf(mNewsBean.getNewsInfo().getId()), mPage+1),
                new BJYNetObserver<ListItemResult<NewsCommentBean>>() {
                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(ListItemResult<NewsCommentBean> newsCommentBeanListItemResult) {
                        List<NewsCommentBean> list = newsCommentBeanListItemResult.getList();
                        // An empty first page only calls loadFinish(true). In every other case the
                        // page counter advances and the list goes to the view with the reset flag.
                        if ((list == null || list.size() == 0) && reset)
                            mView.loadFinish(true);
                        else {
                            mPage++;
                            mView.dataSuccess(list, reset);
                            // Fewer than 10 comments marks the last page. For example, 4 comments
                            // passes false and a full 10 passes true.
                            mView.loadFinish(list.size() < 10 ? false : true);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                        mView.closeLoadV();
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }
                }
        );
    }

    /**
     * Always resets. Submit and comment actions call it on success, so the list starts again at
     * page 1.
     */
    private void getComment(boolean refresh) {
        getComment(refresh, true);
    }
}
