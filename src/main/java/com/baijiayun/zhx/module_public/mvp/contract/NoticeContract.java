/*
 * Declares the roles for showing the newest notice. The model returns the whole NewestNoticeBean
 * inside a BaseResult, but the view takes only its nested Message. The presenter therefore unwraps
 * the reply before calling dataSuccess.
 */
package com.baijiayun.zhx.module_public.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_public.bean.NewestNoticeBean;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public interface NoticeContract {
    interface INoticeView extends MultiStateView {
        void dataSuccess(NewestNoticeBean.Message data);
    }

    interface INoticeModel extends BaseModel {
        Observable<BaseResult<NewestNoticeBean>> getNoticeInfo();
    }

    abstract class NoticePresenter extends BasePresenter<INoticeView, INoticeModel> {
        public abstract void getNoticeInfo();
    }
}
