/*
 * Handles ARouter navigation to /user/membercenter. For a user who is not a VIP, it fetches the
 * VIP purchase list and goes to an empty, list or single-store page depending on the list's size.
 * After the request it interrupts the original navigation, whether the request succeeded or
 * failed. Other paths, and users who are already VIPs, continue unchanged. The context and
 * optional MultiStateView saved in init are held weakly and used for navigation, the loading view
 * and error toasts.
 */
package com.baijiayun.zhx.module_user.intercepter;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_user.bean.VipInfoBean;
import com.baijiayun.zhx.module_user.config.HttpApiService;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
* 功能描述：根据vip列表长度动态调整跳转路由
*/
@Interceptor(priority = 2)
public class VipInterceptor implements IInterceptor {

    /**
     * Set in init. It is weak so that the interceptor does not keep the context alive. Navigation
     * is skipped if the context has been collected.
     */
    private WeakReference<Context> mContext;
    private WeakReference<MultiStateView> mView;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if ("/user/membercenter".equals(postcard.getPath())) {
            postcard.greenChannel();
            // VIP users go on to the member center itself through onContinue below.
            if (!UserManager.getInstance().getCurrentUser().isVip()) {
                HttpManager.getInstance().commonRequest(HttpManager.getInstance().getService(HttpApiService.class).getVipList(), new BJYNetObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onSuccess(Object data) {
                        // The observer is raw, so the result arrives as an Object and is cast to
                        // the list type asked for by getVipList.
                        routeByVipList((ListItemResult<VipInfoBean>)data);
                    }
                    @Override
                    public void onComplete() {
                        if (mView.get()!=null){//在执行finish的时候可能已经被销毁了
                            mView.get().closeLoadV();
                        }
                        // The original member-center route is always dropped here with a null
                        // cause. Any replacement page was already started in routeByVipList.
                        callback.onInterrupt((Throwable) null);
                    }

                    private void routeByVipList(ListItemResult<VipInfoBean> data) {
                        List<VipInfoBean> list = data.getList();
                        Context context = mContext.get();
                        if (context!=null){
                            // Worked cases: an empty or null list opens memberempty, three items
                            // open memberlist with all three, and exactly one item opens
                            // memberstore with that item.
                            if (list == null || list.size() == 0) {
                                ARouter.getInstance().build("/user/memberempty")
                                        .navigation(context);
                                return;
                            }
                            if (list.size() > 1) {
                                ARouter.getInstance()
                                        .build("/user/memberlist")
                                        .withParcelableArrayList("memberlist", (ArrayList) list)
                                        .navigation(context);
                            } else {
                                ARouter.getInstance().build("/user/memberstore")
                                        .withParcelable("member", list.get(0))
                                        .navigation(context);
                            }
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // The view may be null if init got a context that is not a MultiStateView,
                        // or if it has been collected. The interrupt below still runs either way.
                        MultiStateView baseView = mView.get();
                        if (baseView!=null){
                            baseView.closeLoadV();
                            baseView.showToastMsg(e.getMessage());
                        }
                        callback.onInterrupt((Throwable) null);
                    }

                    @Override
                    public void onPreRequest() {
                        // The loading view shown here is closed again in onComplete or onFail.
                        if (mView.get()!=null){
                            mView.get().showLoadV();
                        }
                    }
                });
            } else {
                callback.onContinue(postcard);
            }
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
        mContext = new WeakReference<>(context);
        // Only a context that also implements MultiStateView gets loading and toast feedback.
        // Otherwise mView holds null and those calls are skipped.
        if (context instanceof MultiStateView){
            mView = new WeakReference<>((MultiStateView) context);
        }else {
            mView = new WeakReference<>(null);
        }
    }
}
