package com.baijiayun.zhx.module_community.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;
import com.baijiayun.zhx.module_community.bean.TopicHotBean;
import com.baijiayun.zhx.module_community.bean.TopicInfoBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshPresenter;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshView;

import io.reactivex.Observable;

/**
 * Topic lists of the community: the hot page (hot groups and topics) and the topics of one group.
 */
public interface CommunityMainContract {

    interface ICommunityMainModel extends BaseModel {
        Observable<ListItemResult<TopicInfoBean>> getTopicList(int page, int gid, int num);

        Observable<ListResult<GroupInfoBean>> getHotGroup();
    }

    interface ICommunityMainView extends RefreshView<TopicInfoBean> {
        void dataSuccess(TopicHotBean data);
    }

    abstract class ICommunityMainPresenter extends RefreshPresenter<TopicInfoBean, ListItemResult<TopicInfoBean>, ICommunityMainView, ICommunityMainModel> {

        public ICommunityMainPresenter(ICommunityMainView view) {
            super(view);
        }

        /**
         * Loads the hot groups and the first page of topics, pageSize a page.
         */
        public abstract void getPageInfo(int pageSize);

        /**
         * The group whose topics are listed; 0 lists every group's.
         */
        public abstract void setGroupId(int groupId);
    }
}
