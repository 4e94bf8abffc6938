package com.baijiayun.zhx.module_user.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_user.bean.VipInfoBean;
import com.baijiayun.zhx.module_user.mvp.contract.MemberStoreContract;
import com.baijiayun.zhx.module_user.mvp.model.MemberStoreModel;
import com.nj.baijiayun.module_common.bean.DownOrderData;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开通会员：选中一个时长选项后下单，再打开订单支付页
 */
public class MemberStorePresenter extends MemberStoreContract.IMemberStorePresenter {
    /**
     * 会员商品在订单里的类型
     */
    private static final int SHOP_TYPE_VIP = 5;
    private VipInfoBean mVipInfo;
    private int mSelectedIndex = -1;

    public MemberStorePresenter(MemberStoreContract.IMemberStoreView view) {
        this.mView = view;
        this.mModel = new MemberStoreModel();
    }

    @Override
    public void setVipInfo(VipInfoBean vipInfo) {
        mVipInfo = vipInfo;
    }

    @Override
    public void selectVip(int index) {
        if (mSelectedIndex >= 0) {
            mView.handleSelectionChanged(mSelectedIndex, false);
        }
        mSelectedIndex = index;
        mView.handleSelectionChanged(index, true);
    }

    @Override
    public void handleBuy() {
        if (mVipInfo == null || mSelectedIndex < 0) {
            mView.showToastMsg("请选择会员类型");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("shop_id", String.valueOf(mVipInfo.getChild().get(mSelectedIndex).getId()));
        params.put("order_type", String.valueOf(SHOP_TYPE_VIP));
        params.put("tag_type", "2");
        HttpManager.getInstance().commonRequest(mModel.downOrder(params), new BJYNetObserver<ListResult<DownOrderData>>() {
            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(ListResult<DownOrderData> result) {
                List<DownOrderData> list = result.getData();
                if (list != null && !list.isEmpty()) {
                    DownOrderData order = list.get(0);
                    mView.startPayActivity(order.getOrder_number(), order.getOrder_price(), order.getShop_type(), order.getShop_id());
                }
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }
        });
    }
}
