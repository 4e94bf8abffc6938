/*
 * Declares the roles for a paged list of notices of one type. The model fetches a page by
 * noticeType and page number, and the presenter adds an isLoading flag. The view receives the
 * items through setdata and whether more pages exist through isLoadData.
 */
package com.baijiayun.zhx.module_public.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_public.bean.MessageBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

import java.util.List;

public interface MessageNotifyController {
    interface MessageNotifyModel extends BaseModel {
        Observable<ListItemResult<MessageBean>> getMessage(int noticeType, int page);
    }

    interface MessageNotifyView extends MultiStateView {
        void setdata(List<MessageBean> data);

        void isLoadData(boolean isHasmore);
    }

    abstract class MessageNotifyPresenter extends BasePresenter<MessageNotifyView, MessageNotifyModel> {
        public abstract void getMessage(int noticeType, int page, boolean isLoading);
    }
}
