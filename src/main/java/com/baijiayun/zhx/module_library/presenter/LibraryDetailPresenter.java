/*
 * Loads one library item's detail, shows it, and turns buy and group-join taps into order
 * confirmations on the view. getLibraryDetail records the id and caches the returned bean, and the
 * buy and join handlers read that cache, so a successful load must come first. A successful
 * purchase reloads the same id.
 */
package com.baijiayun.zhx.module_library.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_library.bean.LibraryDetailBean;
import com.baijiayun.zhx.module_library.bean.LibraryInfoBean;
import com.baijiayun.zhx.module_library.contact.LibraryDetailContact;
import com.baijiayun.zhx.module_library.model.LibraryDetailModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class LibraryDetailPresenter extends LibraryDetailContact.ILibraryDetailPresenter {


    /**
     * Id of the item last requested; it is also returned as the shop id and reused on reload.
     */
    private int mId;

    /**
     * Null until the first successful load; handleBuyClick and joinGroup dereference it.
     */
    private LibraryDetailBean mDeatailBean;

    public LibraryDetailPresenter(LibraryDetailContact.ILibraryDetailView view) {
        mView = view;
        mModel = new LibraryDetailModel();
    }

    @Override
    public int getShopType(int buyType) {
        int type = 4;
        if (buyType == 1) {
            type = 2;
        } else if (buyType == 2) {
            type = 4;
        }
        return type;
    }

    @Override
    protected int getStarType() {
        return 2;
    }

    @Override
    protected int getShopId() {
        return mId;
    }

    @Override
    public void getLibraryDetail(int id) {
        // Set before the request, so a reload after purchase and getShopId use this id even if the
        // request fails.
        mId = id;
        // "1" when a user is logged in, else "0"
        String is_login = UserManager.getInstance().getCurrentUser() != null ? "1" : "0";
        HttpManager.getInstance().commonRequest(mModel.getLibraryDetail(id,is_login), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                showDetail((BaseResult<LibraryDetailBean>) o);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Handing the disposable to addSubscribe ties this request to the presenter's
                // subscription tracking.
                addSubscribe(d);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showErrorData();
                mView.showToastMsg(e.getMessage());
                mView.closeLoadV();
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }
            // Assumes the result's data and its info are non-null; the bean is cached before the
            // view is called, so later buy or join taps see fresh data.
            public void showDetail(BaseResult<LibraryDetailBean> result) {
                LibraryDetailBean data = result.getData();
                mDeatailBean = data;
                LibraryInfoBean info = data.getInfo();
                mView.showContent(data, data.getCouponList());
                mView.showBottomTab(info.getId(), info.getAppDetailUrl(), info.getFiles(), info.isBuy());
            }
        });
    }

    @Override
    public void handleBuyClick() {
        LibraryInfoBean infoBean = mDeatailBean.getInfo();
        // Uses the VIP price when info.isVip() is true and the normal price otherwise;
        // need_address equal to 1 becomes the address flag.
        mView.confirmOrder(mId, infoBean.getNeed_address() == 1, getShopType(2), infoBean.isVip() ? infoBean.getVip_price() : infoBean.getPrice());
    }

    @Override
    public void handleBuySuccess(int type, int orderType) {
        // Both arguments are ignored; the item is simply fetched again with the stored id.
        getLibraryDetail(mId);
    }

    @Override
    public void joinGroup(int id) {
        LibraryInfoBean infoBean = mDeatailBean.getInfo();
        // This overload takes the shop type before the address flag, and adds the spell group id
        // and the given id as its last two arguments.
        mView.confirmOrder(mId, getShopType(2), infoBean.getNeed_address() == 1, infoBean.isVip() ? infoBean.getVip_price() : infoBean.getPrice(), mDeatailBean.getSpellGroup().getSpell_id(), id);
    }
}
