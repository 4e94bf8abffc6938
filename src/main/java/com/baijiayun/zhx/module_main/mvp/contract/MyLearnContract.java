/*
 * Contract for the learning centre list. The model fetches MyLearnItemBean items by pageIndex, but
 * the presenter's getLearnList takes no page argument, so the page number is chosen inside the
 * implementation. The view receives each list.
 */
package com.baijiayun.zhx.module_main.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_main.bean.MyLearnItemBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * 学习中心的契约类
 */

public interface MyLearnContract {
    interface IMyLearnModel extends BaseModel{
        Observable<ListItemResult<MyLearnItemBean>> getCourseList(int pageIndex);
    }
    interface MyLearnView extends MultiStateView{
        void dataSuccess(List<MyLearnItemBean> list);
    }
    abstract class MyLearPresenter extends BasePresenter<MyLearnView,IMyLearnModel>{
        public abstract void getLearnList();
    }
}
