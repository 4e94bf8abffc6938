/*
 * Declares the view, presenter and model roles for the address list. A presenter implementation
 * loads addresses, deletes one or sets a default through IAddressModel, and reports back through
 * IAddressView. The model also carries submit and edit, which AddressEditContact's presenter
 * reuses.
 */
package com.baijiayun.zhx.module_public.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.address.bean.AddressBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 地址接口
 */
public interface AddressContact {
    interface IAddressView extends MultiStateView {
        void dataSuccess(List<AddressBean> data);

        void deleteAddress(int position);

        void setAddressDefault(int position);
    }

    /**
     * Each action takes both a row position and an address_id. The matching model call takes only
     * the id, and the matching view callback takes only the position.
     */
    abstract class IAddressPresenter extends BasePresenter<IAddressView, IAddressModel> {
        public abstract void getAddressList();

        public abstract void handleSetDefault(int position, int address_id);

        public abstract void handleDelete(int position, int address_id);
    }

    interface IAddressModel extends BaseModel {
        Observable<BaseResult> setDefault(int address_id);

        Observable<ListResult<AddressBean>> getAddressList();

        Observable<BaseResult> deleteAddress(int address_id);

        /**
         * submit and edit take form fields as a string map and return the server's reply as a raw
         * JsonObject.
         */
        Observable<BaseResult<JsonObject>> submit(Map<String, String> map);

        Observable<BaseResult<JsonObject>> edit(Map<String, String> map);
    }
}
