/*
 * Drives the community home screen. getPageInfo resets paging and requests the first page of
 * topics together with the hot groups, then merges both into one TopicHotBean result for the view.
 * Topic requests come from getListObservable, which reads mGroupId, so setGroupId must run before
 * getPageInfo for a group id other than 0 to be sent. Every request's Disposable goes to
 * addSubscribe, and the view is told to show loading, the data, or an error state.
 */
package com.baijiayun.zhx.module_community.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;
import com.baijiayun.zhx.module_community.bean.TopicHotBean;
import com.baijiayun.zhx.module_community.bean.TopicInfoBean;
import com.baijiayun.zhx.module_community.contract.CommunityMainContract;
import com.baijiayun.zhx.module_community.model.CommunityMainModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshList;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

public class CommunityMainPresenter extends CommunityMainContract.ICommunityMainPresenter {

    public CommunityMainPresenter(CommunityMainContract.ICommunityMainView mView) {
        super(mView);
        mModel = new CommunityMainModel();
    }

    @Override
    public void getPageInfo(int pageSize) {
        // mPage is reset to 0 and the request uses mPage + 1, so the first page asked for is page
        // 1.
        mPage = 0;
        // zip waits for both requests and emits one combined value. If either stream errors, the
        // combined stream errors, and no partial data reaches the view.
        Observable<BaseResult<TopicHotBean>> requestObservable =
                Observable.zip(getListObservable(mPage + 1, pageSize), ((CommunityMainContract.ICommunityMainModel) mModel).getHotGroup(),
                        new BiFunction<RefreshList<TopicInfoBean>, ListResult<GroupInfoBean>, BaseResult<TopicHotBean>>() {
                            @Override
                            public BaseResult<TopicHotBean> apply(RefreshList<TopicInfoBean> topicInfoBeanRefreshList,
                                                                  ListResult<GroupInfoBean> groupListResult) throws Exception {
                                BaseResult<TopicHotBean> resultBaseResult = new BaseResult<>();
                                // The merged status and message come only from the topic list; the
                                // hot group result contributes just its data.
                                resultBaseResult.setStatus(topicInfoBeanRefreshList.getCode());
                                resultBaseResult.setMsg(topicInfoBeanRefreshList.getMsg());
                                TopicHotBean hotBean = new TopicHotBean();
                                hotBean.setHotGroup(groupListResult.getData());
                                hotBean.setHotTopic(topicInfoBeanRefreshList.getList());
                                resultBaseResult.setData(hotBean);
                                return resultBaseResult;
                            }
                        });
        HttpManager.getInstance().commonRequest(requestObservable, new BJYNetObserver<BaseResult<TopicHotBean>>() {
            @Override
            public void onPreRequest() {
                mView.showLoadView();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(BaseResult<TopicHotBean> data) {
                showHomeData(data);
            }

            @Override
            public void onFail(ApiException e) {
                // The view is told that loading ended unsuccessfully before it switches to the
                // error state.
                mView.loadFinish(false);
                mView.showErrorData();
            }

            @Override
            public void onComplete() {

            }

            void showHomeData(BaseResult<TopicHotBean> data) {
                mView.dataSuccess(data.getData());
            }
        });
    }

    /**
     * The group id sent with every topic list request; it stays 0 until setGroupId is called.
     */
    private int mGroupId;

    @Override
    public void setGroupId(int group) {
        mGroupId = group;
    }


    @Override
    public Observable<RefreshList<TopicInfoBean>> getListObservable(int page, int num) {
        // The double cast through a raw Observable relabels the element type as RefreshList
        // without converting the items, and the compiler does not check it.
        return (Observable<RefreshList<TopicInfoBean>>) (Observable) ((CommunityMainContract.ICommunityMainModel) mModel).getTopicList(page, mGroupId, num);
    }
}
