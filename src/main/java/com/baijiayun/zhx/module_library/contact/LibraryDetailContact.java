/*
 * Defines the MVP contract for one library item's detail screen, built on the shared shop-detail
 * presenter and view. The model fetches a single detail record. The presenter loads it, handles
 * buy clicks, purchase results and joining a group buy, and pushes content with coupons, the
 * bottom tab and purchase success to the view.
 */
package com.baijiayun.zhx.module_library.contact;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.zhx.module_library.bean.LibraryDetailBean;
import com.baijiayun.zhx.module_library.bean.LibraryFileBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CouponBean;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupBuyBean;
import com.nj.baijiayun.module_common.template.shopdetail.ShopDetailPresenter;
import com.nj.baijiayun.module_common.template.shopdetail.ShopDetailView;

import io.reactivex.Observable;

import java.util.List;

public interface LibraryDetailContact {
    interface ILibraryDetailModel extends BaseModel {
        /**
         * Returns the detail record for one item id together with a user id string.
         */
        Observable<BaseResult<LibraryDetailBean>> getLibraryDetail(int intExtra, String uid);
    }

    interface ILibraryDetailView extends ShopDetailView {
        void showContent(LibraryDetailBean data, List<CouponBean> couponBeans);

        /**
         * Gets the buyer count, description text, file list and a purchase flag; the file list and
         * flag have the same form that LibraryInfoFragment.newInstance accepts.
         */
        void showBottomTab(int buyUserCount, String content, List<LibraryFileBean> fileList, boolean isBuy);

        void showBuySuccess(boolean groupBuyFlag, GroupBuyBean tempGroupBuyBean);
    }

    abstract class ILibraryDetailPresenter extends ShopDetailPresenter<ILibraryDetailView, ILibraryDetailModel> {

        public abstract void getLibraryDetail(int library_id);

        public abstract void handleBuyClick();

        /**
         * Receives a result code and the id of the item bought.
         */
        public abstract void handleBuySuccess(int failed, int shopId);

        public abstract void joinGroup(int groupBuyId);
    }
}
