package com.baijiayun.zhx.module_community.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.zhx.module_community.bean.TopicInfoBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshView;

import java.util.List;

import io.reactivex.Observable;

/**
 * "My community": the topics the user starred and the topics the user took part in, paged.
 */
public interface MyCommunityContract {

    interface IMyCommunityModel extends BaseModel {
        Observable<ListItemResult<TopicInfoBean>> getFavoritesInfo(int page);

        Observable<ListItemResult<TopicInfoBean>> getParticipateInfo(int page);
    }

    interface IMyCommunityView extends RefreshView<TopicInfoBean> {
        void dataSuccess(List<TopicInfoBean> list);
    }

    abstract class IMyCommunityPresenter extends BasePresenter<IMyCommunityView, IMyCommunityModel> {
        /**
         * First page, with the loading and empty views.
         */
        public abstract void getFavoritesInfo();

        public abstract void getParticipateInfo();

        /**
         * showState chooses the loading and empty views over only ending the refresh; isRefresh
         * starts again at page one.
         */
        public abstract void getFavoritesInfo(boolean showState, boolean isRefresh);

        public abstract void getParticipateInfo(boolean showState, boolean isRefresh);
    }
}
